/*
 * Exercises action cards. The first test plays cards from A's and B's screens through the star
 * button and a row click. The second test runs each card in CARDS on players A and B, checking the
 * values, the changed marks and the spent card. The third test checks that CANCEL_VOTE stops a
 * vote and a new round starts after a delay. deal() resets A and B to recognisable marked values
 * before each card, so every change can be traced to the right player. give() sets a card and
 * syncs it so it can be played from the client. Each test builds its own table, and @AfterEach
 * ends any running game so the next test starts without one.
 */
package it.bluebird.mralxart.bunker.games;

import static it.bluebird.mralxart.bunker.games.VoteTest.castVotes;
import static it.bluebird.mralxart.bunker.Table.logs;
import static it.bluebird.mralxart.bunker.games.VoteTest.onMain;
import static it.bluebird.mralxart.bunker.games.VoteTest.reopen;
import static it.bluebird.mralxart.bunker.games.VoteTest.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.capability.BunkerCapability;
import it.bluebird.mralxart.bunker.capability.SyncCapabilityManager;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.registry.CharacteristicsRegistry;
import it.bluebird.mralxart.bunker.utils.Translate;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionCardTest {
    /** Card, trait, whom it changes (own: the caster, other: the target, swap, copy to the caster), and the value it sets. */
    private static final String[] CARDS = {
        "CHANGE_OWN_LUGGAGE LUGGAGE own", "CHANGE_OTHER_LUGGAGE LUGGAGE other", "SWAP_LUGGAGE LUGGAGE swap",
        "CHANGE_OWN_LUGGAGE_TO_SEEDS LUGGAGE own seeds", "CHANGE_OTHER_LUGGAGE_TO_SEEDS LUGGAGE other seeds",
        "DESTROY_OTHER_LUGGAGE LUGGAGE other luggage_none", "COPY_PROFESSION PROFESSION copy",
        "CHANGE_OWN_PROFESSION PROFESSION own", "CHANGE_OTHER_PROFESSION PROFESSION other", "SWAP_PROFESSION PROFESSION swap",
        "CHANGE_OTHER_DISEASE HEALTH other", "CURE_OTHER_DISEASE HEALTH other health_perfect",
        "CURE_OWN_DISEASE HEALTH own health_perfect", "CHANGE_OWN_PHOBIA PHOBIA own", "CHANGE_OTHER_PHOBIA PHOBIA other",
        "SWAP_PHOBIA PHOBIA swap", "CURE_OTHER_PHOBIA PHOBIA other phobia_none", "COPY_HOBBY HOBBY copy",
        "CHANGE_OTHER_HOBBY HOBBY other", "SWAP_HOBBY HOBBY swap", "COPY_ADDITIONAL_INFO INFO copy",
        "CHANGE_OTHER_ADDITIONAL_INFO INFO other", "SWAP_ADDITIONAL_INFO INFO swap", "COPY_BODY_TYPE PHYSIQUE copy",
        "CHANGE_OTHER_BODY_TYPE PHYSIQUE other", "SWAP_BODY_TYPE PHYSIQUE swap", "CHANGE_OTHER_GENDER GENDER other",
    };
    /**
     * The _TO_SEEDS cards may set any one of these five luggage values.
     */
    private static final List<String> SEEDS = List.of("luggage_cabbage_seeds", "luggage_potato_seeds",
            "luggage_carrot_seeds", "luggage_wheat_seeds", "luggage_beet_seeds");

    @AfterEach
    void endGame() {
        // BunkerGame.get() is shared across tests, so a game left running would carry into the
        // next test's table.
        if (BunkerGame.get().isGameRunning) {
            BunkerGame.get().endGame();
        }
    }

    @Test
    void theStarPlaysOwnCardsAtOnceAndOthersOnTheClickedRow(@TempDir Path dir) {
        Table table = Table.ready(dir, "A", "B", "C", "D");
        give(table, "A", ActionCard.SWAP_HOBBY);
        give(table, "B", ActionCard.CURE_OWN_DISEASE);
        String hobbyA = table.cap("A").getCurve().get(CurveType.HOBBY);
        String hobbyB = table.cap("B").getCurve().get(CurveType.HOBBY);

        // Pressing the star for a card played on another player asks for a target instead of
        // playing it.
        star(table, "A");
        assertTrue(logs().contains(Translate.t("select_player_action")));
        // Choosing one's own row is refused with action_restriction, and the card stays with A.
        table.click("A", row(table, "A", "A"), 5, 2);
        assertTrue(logs().contains(Translate.t("action_restriction")));
        table.run("wait 0.2");
        assertEquals(ActionCard.SWAP_HOBBY, table.cap("A").getActionCard(), "own row refused");

        // The screen is reopened before the second try.
        reopen(table, "A");
        star(table, "A");
        // Clicking B's row plays the swap against B.
        table.click("A", row(table, "A", "B"), 5, 2);
        table.run("wait 0.2");
        assertEquals(hobbyB, table.cap("A").getCurve().get(CurveType.HOBBY));
        assertEquals(hobbyA, table.cap("B").getCurve().get(CurveType.HOBBY));
        assertEquals(List.of(CurveType.HOBBY), table.cap("A").getChanged());
        assertEquals(ActionCard.NONE, table.cap("A").getActionCard());

        // B's card is played on B, so the star plays it at once with no row click.
        star(table, "B");
        table.run("wait 0.2");
        assertEquals("health_perfect", table.cap("B").getCurve().get(CurveType.HEALTH));
        // B's changed list keeps the earlier HOBBY swap and adds HEALTH after it.
        assertEquals(List.of(CurveType.HOBBY, CurveType.HEALTH), table.cap("B").getChanged());
        // The expected text is a star followed by characters 1 to 6 of the translated value.
        String cured = "*" + Translate.t("health_perfect").substring(1, 7);
        assertTrue(Table.any(table.run("B screen"), cured), "B's card marks " + cured);
    }

    @Test
    void everyCardChangesItsTraitOnTheRightPlayer(@TempDir Path dir) {
        Table table = Table.set(dir, "A", "B");
        table.run("A /bunker startGame");
        for (String line : CARDS) {
            // Each entry splits into card, trait, kind, and an optional value.
            String[] w = line.split(" ");
            ActionCard card = ActionCard.valueOf(w[0]);
            CurveType type = CurveType.valueOf(w[1]);
            // Each card starts from freshly marked, hidden, unchanged values, so the cards do not
            // affect each other.
            BunkerCapability a = deal(table, card);
            BunkerCapability b = table.cap("B");
            table.run("A /bunker castActionCard B " + card);

            Map<CurveType, String> expectA = marks("A");
            Map<CurveType, String> expectB = marks("B");
            // For a swap, each player gets the other's mark; for a copy, only A gets B's mark. For
            // own and other cards, the new value on the affected player must come from the allowed
            // list. With three words, that list is every characteristic of the trait. With "seeds"
            // it is SEEDS, and otherwise it is the one named value, e.g. CURE_OWN_DISEASE must set
            // A's HEALTH to health_perfect.
            switch (w[2]) {
                case "swap" -> {
                    expectA.put(type, "B" + type);
                    expectB.put(type, "A" + type);
                }
                case "copy" -> expectA.put(type, "B" + type);
                default -> {
                    String set = (w[2].equals("own") ? a : b).getCurve().get(type);
                    List<String> allowed = w.length == 3 ? CharacteristicsRegistry.getCharacteristicsMap().get(type)
                            : w[3].equals("seeds") ? SEEDS : List.of(w[3]);
                    assertTrue(allowed.contains(set), card + " set " + set);
                    (w[2].equals("own") ? expectA : expectB).put(type, set);
                }
            }
            // All other traits must still hold their marks on both players.
            assertEquals(expectA, a.getCurve(), card + " on the caster");
            assertEquals(expectB, b.getCurve(), card + " on the target");
            // The caster is marked changed unless the card only acts on the target.
            assertEquals(w[2].equals("other") ? List.of() : List.of(type), a.getChanged(), card + " marks on the caster");
            // The target is marked changed for other and swap cards; a copy changes only the
            // caster.
            assertEquals(w[2].equals("other") || w[2].equals("swap") ? List.of(type) : List.of(), b.getChanged(), card + " marks on the target");
            // isOwn is true exactly for the cards listed as own.
            assertEquals(w[2].equals("own"), card.isOwn, card + " is played on oneself");
            assertEquals(ActionCard.NONE, a.getActionCard(), card + " is spent");
        }

        deal(table, ActionCard.REVEAL_RANDOM_TRAIT);
        table.run("A /bunker castActionCard B REVEAL_RANDOM_TRAIT");
        // A random reveal unlocks exactly one of B's traits, none of A's, and leaves every value
        // alone.
        assertEquals(1, table.cap("B").getLocked().values().stream().filter(hidden -> !hidden).count());
        assertTrue(table.cap("A").getLocked().values().stream().allMatch(hidden -> hidden));
        assertEquals(marks("B"), table.cap("B").getCurve());

        deal(table, ActionCard.REVEAL_ALL_TRAITS);
        table.run("A /bunker castActionCard B REVEAL_ALL_TRAITS");
        assertTrue(table.cap("B").getLocked().values().stream().noneMatch(hidden -> hidden));
        assertTrue(table.cap("A").getLocked().values().stream().allMatch(hidden -> hidden));
        // Revealing unlocks all of B's traits but marks nothing as changed.
        assertEquals(List.of(), table.cap("B").getChanged());
    }

    @Test
    void cancelVoteEndsTheVoteUncountedAndANewRoundStartsAfterTenSeconds(@TempDir Path dir) {
        Table table = Table.ready(dir, "A", "B", "C", "D");
        // Space 1 among four players, so a vote must put players out.
        table.run("A /bunker space 1");
        give(table, "A", ActionCard.CANCEL_VOTE);
        VoteTest.toVote(table);
        castVotes(table, "B", "A", "C", "A");
        // The star during the vote plays CANCEL_VOTE.
        star(table, "A");
        long cancelled = System.currentTimeMillis();
        table.await(() -> BunkerGameGui.roundType == RoundType.CANCEL_VOTE, 3);
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL, 14);
        // At least 9000 ms must pass between the star and the new reveal round, allowing for
        // timing slack around the 10 s wait; the await limit is 14.
        assertTrue(System.currentTimeMillis() - cancelled >= 9000, "the new round waited 10 s");
        assertEquals(2, BunkerGameGui.round);
        // The cancelled vote puts no one out.
        assertEquals(List.of(), BunkerGameGui.leavePlayers);

        VoteTest.toVote(table);
        // The next vote runs in full and moves the game to round 3.
        castVotes(table, "A", "B", "B", "C", "C", "D", "D", "A");
        table.await(() -> BunkerGameGui.round == 3, 5);
        String out = VoteTest.name(table, BunkerGameGui.leavePlayers.get(0));
        assertTrue(logs().contains(Table.log("player_votes_count", out, "1")), "the cancelled vote's votes count again");
    }

    /** Marks values ("A" + trait) on A and B, all hidden and unchanged; A holds the card. */
    private static BunkerCapability deal(Table table, ActionCard card) {
        onMain(table, () -> {
            for (String name : new String[]{"A", "B"}) {
                // A fresh map of all-true flags, so every trait starts hidden.
                Map<CurveType, Boolean> hidden = new HashMap<>();
                for (CurveType type : CurveType.values()) {
                    hidden.put(type, true);
                }
                // The changes are made inside onMain.
                table.cap(name).setCurve(marks(name));
                table.cap(name).setLocked(hidden);
                table.cap(name).setChanged(new ArrayList<>());
            }
            table.cap("A").setActionCard(card);
        });
        return table.cap("A");
    }

    /**
     * Each value is the player's name followed by the trait, e.g. "A" + HOBBY, so A's and B's
     * values never coincide and swaps or copies can be told apart.
     */
    private static Map<CurveType, String> marks(String name) {
        Map<CurveType, String> curve = new HashMap<>();
        for (CurveType type : CurveType.values()) {
            curve.put(type, name + type);
        }
        return curve;
    }

    private static void give(Table table, String name, ActionCard card) {
        onMain(table, () -> {
            table.cap(name).setActionCard(card);
            // syncAll is called for the player after the card is set, because the star click is
            // made through that player's client screen.
            SyncCapabilityManager.syncAll(table.player(name));
        });
    }

    private static void star(Table table, String name) {
        // The star is the first ButtonWidget, clicked at 13,13.
        table.click(name, table.widget(name, ButtonWidget.class, 0), 13, 13);
    }
}
