/*
 * Checks how A's survival rate is computed: each test starts a two-player game, then sets A's
 * trait values on the server's main loop, runs the calculation and reads A's percentage. The
 * expected numbers show each value scoring its leading digit times its trait's weight, out of 4
 * times the counted weights, with the result cut down, not rounded: 5.5 of 6.4 is 85.9%, and 85 is
 * expected.
 */
package it.bluebird.mralxart.bunker.games;

import static it.bluebird.mralxart.bunker.games.VoteTest.onMain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurvivalRateTest {
    /**
     * BunkerGame.get() is one instance shared by all tests, so a game left running is ended before
     * the next test starts its own.
     */
    @AfterEach
    void endGame() {
        if (BunkerGame.get().isGameRunning) {
            BunkerGame.get().endGame();
        }
    }

    @Test
    void theRateWeighsEachValueByItsTraitAndShowsOnTheRow(@TempDir Path dir) {
        Table table = game(dir);
        table.run("A item bunker:bunker_table");
        // gender_male 3 x 0.5, health_perfect 4 x 0.5, luggage_none 0 x 0.1, age 25: 4 x 0.5 = 5.5 of 4 x 1.6
        assertEquals(85, rate(table, Map.of(CurveType.GENDER, "gender_male", CurveType.HEALTH, "health_perfect",
                CurveType.LUGGAGE, "luggage_none", CurveType.AGE, "25")));
        assertTrue(Table.any(table.run("A screen"), " 85%"), "A's row shows the rate");
    }

    @Test
    void ageScoresByItsDistanceFromTwentyFive(@TempDir Path dir) {
        Table table = game(dir);
        // Each pair is an age and its expected rate. With age the only counted trait, the pairs
        // show bands by distance from 25: up to 4 away rates 100, 5 to 14 rates 75, 15 to 24 rates
        // 50, 25 to 34 rates 25, and 35 or more rates 0. For example, 40 is 15 away and rates 50.
        int[][] ages = {{21, 100}, {29, 100}, {20, 75}, {16, 75}, {30, 75}, {39, 75}, {40, 50}, {49, 50}, {50, 25},
            {59, 25}, {60, 0}, {85, 0}};
        for (int[] age : ages) {
            assertEquals(age[1], rate(table, Map.of(CurveType.AGE, String.valueOf(age[0]))), "age " + age[0]);
        }
    }

    @Test
    void valuesWithoutALeadingDigitZeroToFourAreLeftOut(@TempDir Path dir) {
        Table table = game(dir);
        // "4abc" 4 x 0.05 and gender_android 2 x 0.5 = 1.2 of 4 x 0.55; "abc", "5 spiders" and the age "old" count for nothing
        assertEquals(54, rate(table, Map.of(CurveType.INFO, "4abc", CurveType.GENDER, "gender_android",
                CurveType.HOBBY, "abc", CurveType.PHOBIA, "5 spiders", CurveType.AGE, "old")));
    }

    private static Table game(Path dir) {
        Table table = Table.set(dir, "A", "B");
        table.run("A /bunker startGame");
        return table;
    }

    /** A's rate with these values and "-" (no digit) for the other traits. */
    private static int rate(Table table, Map<CurveType, String> values) {
        // Every trait starts as "-", which has no leading digit, so traits a test leaves out add
        // nothing to either side of the rate; putAll then overwrites the chosen ones.
        Map<CurveType, String> curve = new HashMap<>();
        for (CurveType type : CurveType.values()) {
            curve.put(type, "-");
        }
        curve.putAll(values);
        onMain(table, () -> {
            table.cap("A").setCurve(curve);
            BunkerGame.get().calculateSurvivalRate();
        });
        return table.cap("A").getSurvivalRate();
    }
}
