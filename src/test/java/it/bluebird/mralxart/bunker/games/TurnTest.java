package it.bluebird.mralxart.bunker.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static it.bluebird.mralxart.bunker.Table.log;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.CurveWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.VoteWidget;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.utils.Translate;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * One game of A, B, C, D (turns in that order), played through the screens: the tests follow each other.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TurnTest {
    static final String[] NAMES = {"A", "B", "C", "D"};
    @TempDir
    static Path dir;
    static Table table;

    @BeforeAll
    static void roundOne() {
        table = Table.ready(dir, NAMES);
    }

    @Test
    @Order(1)
    void revealOpensTheTwoMarkedValuesForEveryoneAndTheSkipTimerEndsTheTurn() {
        open("A");
        // The same mark area on the selected player's card (A's own, hidden) queues nothing.
        table.click("A", table.widget("A", CurveWidget.class, CurveType.HOBBY.ordinal()), 96, 2);
        mark(CurveType.AGE);
        mark(CurveType.PROFESSION);
        mark(CurveType.HOBBY);
        assertTrue(shows("A", Translate.t("characteristics_limit_exceeded")));
        table.click("A", table.widget("A", ButtonWidget.class, 2), 13, 13);
        for (String viewer : NAMES) {
            table.await(() -> Boolean.FALSE.equals(locked(viewer, "A").get(CurveType.PROFESSION)), 3);
            Map<CurveType, Boolean> seen = locked(viewer, "A");
            assertEquals(7, seen.values().stream().filter(b -> b).count(), viewer + " sees " + seen);
            assertTrue(!seen.get(CurveType.AGE) && seen.get(CurveType.HOBBY), viewer + " sees " + seen);
        }
        // An open value's mark queues nothing either.
        mark(CurveType.AGE);
        assertTrue(((BunkerGameGui) table.client("A").f_91080_).toShow.isEmpty());

        long start = System.currentTimeMillis();
        table.skipMark("A");
        awaitTurn("B");
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertTrue(shows("B", log("characteristics_revealed", "A", "")));
    }

    @Test
    @Order(2)
    void firstSkipTurnUsesTheAbstention() {
        table.click("B", table.widget("B", ButtonWidget.class, 1), 13, 13);
        awaitTurn("C");
        assertTrue(shows("B", log("turn_skip", "B", "")));
        assertTrue(table.cap("B").getLocked().values().stream().allMatch(b -> b), "nothing opens");
        assertTrue(CapabilityRegistry.getCap(table.client("B").f_91074_).isSkipLocked());
    }

    @Test
    @Order(3)
    void aTurnThatRunsOutOpensOneRandomValue() {
        long start = System.currentTimeMillis();
        awaitTurn("D", 65);
        assertTrue(System.currentTimeMillis() - start > 55_000, "the turn lasted 60 s");
        assertEquals(1, opened("C"));
        assertEquals(table.cap("C").getLocked(), locked("A", "C"));
        assertTrue(shows("A", log("turn_timeout", "C", "")));
        CurveType open = table.cap("C").getLocked().entrySet().stream().filter(e -> !e.getValue()).findFirst().orElseThrow().getKey();
        assertTrue(shows("A", Component.m_237110_("logs.random_characteristic_revealed", new Object[]{"C", Translate.t(open.name)}).getString()));
    }

    @Test
    @Order(4)
    void discussionLastsAMinuteAPlayerAndEndsWhenAllSkip() {
        table.skipMark("D");
        table.await(() -> BunkerGameGui.roundType == RoundType.DISCUSSION, 5);
        assertEquals(4 * 60, BunkerGame.get().remainingTimeCap);
        for (String name : new String[]{"A", "B", "C"}) {
            table.skipMark(name);
        }
        table.run("wait 2");
        assertEquals(RoundType.DISCUSSION, BunkerGameGui.roundType, "D has not skipped yet");
        table.skipMark("D");
        table.await(() -> BunkerGameGui.roundType == RoundType.VOTE, 5);
    }

    @Test
    @Order(5)
    void laterSkipTurnOpensARandomValueInstead() {
        // New cards clear the skip lock of the button; the abstention already used stays used.
        table.run("A /bunker distribute", "A /bunker space 1");
        for (String name : NAMES) {
            open(name);
            table.click(name, table.widget(name, VoteWidget.class, name.equals("D") ? 2 : 3), 90, 2);
            table.click(name, table.widget(name, ButtonWidget.class, 2), 13, 13);
        }
        table.await(() -> BunkerGameGui.round == 2, 5);
        awaitTurn("A");
        table.skipMark("A");
        awaitTurn("B");
        table.click("B", table.widget("B", ButtonWidget.class, 1), 13, 13);
        awaitTurn("C");
        assertEquals(1, opened("B"));
        assertTrue(shows("B", log("random_characteristic_revealed", "B", "")));
    }

    /**
     * Opens the player's game screen anew. All clients share the screen's statics in the one JVM, so after a phase change
     * only the first screen drawn rebuilds its widgets (a pressed confirm button stays pressed on the others).
     */
    static void open(String name) {
        table.run(name + " esc", name + " item bunker:bunker_table");
    }

    /** A marks the type's hidden value on its own card (the mark at x+95 of the left column). */
    static void mark(CurveType type) {
        table.click("A", table.widget("A", CurveWidget.class, CurveType.values().length + type.ordinal()), 96, 2);
    }

    /** Moves the mouse over the point (a frame is drawn there), then clicks it. */
    static void awaitTurn(String name) {
        awaitTurn(name, 5);
    }

    static void awaitTurn(String name, double seconds) {
        UUID id = table.player(name).m_20148_();
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL && id.equals(BunkerGameGui.currentPlayer), seconds);
    }

    /** The owner's hidden flags as the viewer's client has them. */
    static Map<CurveType, Boolean> locked(String viewer, String owner) {
        return CapabilityRegistry.getCap(table.client(viewer).f_91073_.m_46003_(table.player(owner).m_20148_())).getLocked();
    }

    static long opened(String name) {
        return table.cap(name).getLocked().values().stream().filter(b -> !b).count();
    }

    /**
     * Whether a text drawn on the player's game screen starts with the given text, the mouse over the logs (x+170, y+227
     * with the panel at 96, 36) so that their tooltip lists the last 15.
     */
    static boolean shows(String name, String text) {
        String start = text.length() > 37 ? text.substring(0, 37) : text;
        return table.run(name + " screen 300 270").stream().anyMatch(s -> s.startsWith(name + ": text ") && s.substring(s.indexOf(' ', 8) + 1).startsWith(start));
    }
}
