/*
 * Runs each /bunker subcommand against one table of players A to D shared by the class. Each test
 * that needs a game calls start(), which clears any game first so tests do not depend on each
 * other's game. The checks cover startGame's deal, the table items, the fade screens and the
 * opening logs. They also cover ending a game, clear stopping a countdown, space, log,
 * castActionCard, distribute, the permission refusal, error handling, tab completion and the range
 * of drawn space values. Tests that join extra players remove them again in a finally block, so
 * the shared table keeps four players.
 */
package it.bluebird.mralxart.bunker.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static it.bluebird.mralxart.bunker.Table.logs;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.capability.BunkerCapability;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.FadeScreen;
import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.registry.ItemRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BunkerCommandTest {
    /**
     * The base four players; tests that add more players list them separately.
     */
    private static final List<String> PLAYERS = List.of("A", "B", "C", "D");
    @TempDir
    static Path dir;
    static Table table;

    @BeforeAll
    static void setUp() {
        // One table for all tests, built once.
        table = Table.set(dir, "A", "B", "C", "D");
    }

    /** A new game for A to D (a running one is cleared first); returns what the start printed. */
    private static List<String> start() {
        // Clearing first matters because startGame on a running game ends it instead (see
        // startGameWhileRunningEndsTheGame).
        table.run("A /bunker clear");
        return table.run("A /bunker startGame");
    }

    private static String t(String key) {
        return Component.m_237115_(key).getString();
    }

    private static long tables(String name) {
        var inventory = table.player(name).m_150109_();
        // Only slots 0 to 35 are counted, the same 36 slots that get filled for E.
        return IntStream.range(0, 36)
                .filter(i -> inventory.getItem(i).m_41720_() == ItemRegistry.BUNKER_TABLE.get()).count();
    }

    /** Every named player holds all nine values, hidden. */
    private static void assertDealt(List<String> names) {
        for (String name : names) {
            BunkerCapability cap = table.cap(name);
            // All nine values must be present and non-blank, and all nine locked flags must be
            // true.
            assertEquals(EnumSet.allOf(CurveType.class), cap.getCurve().keySet(), name);
            assertTrue(cap.getCurve().values().stream().noneMatch(String::isBlank), name);
            assertTrue(cap.getLocked().values().stream().allMatch(b -> b) && cap.getLocked().size() == 9, name);
        }
    }

    @Test
    void startGameDealsGivesTablesAndFadesForEveryOnlinePlayer() {
        table.run("join E");
        try {
            // E joins with all 36 slots full of buttons, so E's table is dropped
            table.player("E").m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("bunker", "start_button")), 64 * 36));
            List<String> out = start();
            List<String> all = List.of("A", "B", "C", "D", "E");
            for (String name : all) {
                assertTrue(Table.any(out, name + ": screen FadeScreen"), name);
                assertInstanceOf(FadeScreen.class, table.client(name).f_91080_, name);
            }
            // Each of A to D holds exactly one table; E is not counted because E's table is
            // dropped.
            assertEquals(List.of(1L, 1L, 1L, 1L), PLAYERS.stream().map(BunkerCommandTest::tables).toList());
            assertTrue(Table.any(out, "E dropped 1 bunker:bunker_table"));
            // The log holds exactly these three entries in this order.
            assertEquals(List.of(t("logs.bunker"), t("logs.start_game"), t("logs.confirm_ready")), logs());
            assertTrue(BunkerGame.get().isGameRunning && BunkerGameGui.isGameRunning);
            assertDealt(all);
            // B's entity as seen in A's client world, looked up by B's UUID, must carry the same
            // curve as on the server.
            var bOnA = table.client("A").f_91073_.m_46003_(table.player("B").m_20148_());
            assertEquals(table.cap("B").getCurve(), CapabilityRegistry.getCap(bOnA).getCurve());
        } finally {
            // Clearing and removing E keeps the later tests at four players even if an assertion
            // fails.
            table.run("A /bunker clear", "leave E");
        }
    }

    @Test
    void startGameWhileRunningEndsTheGame() {
        start();
        List<String> out = table.run("A /bunker startGame");
        assertFalse(BunkerGame.get().isGameRunning);
        assertFalse(BunkerGameGui.isGameRunning);
        for (String name : PLAYERS) {
            assertTrue(Table.any(out, name + ": screen FadeScreen"), name);
            // Each player gets a win or loose sound whose line ends with the player's name in
            // brackets.
            assertTrue(out.stream().anyMatch(l -> l.matches("sound bunker:(win|loose) at .*\\(" + name + "\\)")), name);
        }
    }

    @Test
    void clearStopsTheGameAndItsTimers() {
        start();
        // CANCEL_VOTE runs a 10 s countdown to a new round
        table.run("A /bunker castActionCard A CANCEL_VOTE", "A /bunker clear");
        // The log size is recorded so that any later round start shows up as new entries.
        int logged = BunkerGameGui.gameLogs.size();
        table.run("wait 1.5");
        assertFalse(BunkerGame.get().isGameRunning);
        // After 1.5 s the countdown must read zero rather than keep running.
        assertEquals(0, BunkerGame.get().remainingTime, "the countdown ran on after clear");
        assertEquals(logged, BunkerGameGui.gameLogs.size(), "the game went on after clear: " + logs());
    }

    @Test
    void spaceSetsTheBunkersSpace() {
        start();
        table.run("A /bunker space 3");
        assertEquals(3, BunkerGame.get().space);
    }

    @Test
    void logAddsThePrefixedEntryForTheGamesPlayers() {
        start();
        table.run("A /bunker log \"hello there\"");
        assertEquals(t("logs.confirm_ready"), logs().get(2));
        // The new entry follows the three start logs at index 3, as "logs." plus the quoted text,
        // space included.
        assertEquals("logs.hello there", logs().get(3));
    }

    @Test
    void castActionCardPlaysTheCardWithoutALogLine() {
        start();
        String hobbyA = table.cap("A").getCurve().get(CurveType.HOBBY);
        String hobbyB = table.cap("B").getCurve().get(CurveType.HOBBY);
        // The card is given in lower case and is still played.
        table.run("A /bunker castActionCard B swap_hobby");
        assertEquals(hobbyB, table.cap("A").getCurve().get(CurveType.HOBBY));
        assertEquals(hobbyA, table.cap("B").getCurve().get(CurveType.HOBBY));
        // Both sides of a swap list HOBBY as changed.
        assertEquals(List.of(CurveType.HOBBY), table.cap("A").getChanged());
        assertEquals(List.of(CurveType.HOBBY), table.cap("B").getChanged());
        assertEquals(ActionCard.NONE, table.cap("A").getActionCard());
        // Casting adds no log line, so the count stays at the three from start.
        assertEquals(3, logs().size());
    }

    @Test
    void distributeDealsAgainAndRecomputesRates() {
        start();
        for (String name : PLAYERS) {
            BunkerCapability cap = table.cap(name);
            // Every value is set to "x", every value unlocked and the rate set to -1, so each one
            // must be rewritten by distribute.
            cap.getCurve().replaceAll((type, value) -> "x");
            cap.getLocked().replaceAll((type, value) -> false);
            cap.setSurvivalRate(-1);
        }
        table.run("A /bunker distribute");
        for (String name : PLAYERS) {
            assertFalse(table.cap(name).getCurve().containsValue("x"), name);
            int rate = table.cap(name).getSurvivalRate();
            // Each recomputed rate lies in 0 to 100.
            assertTrue(rate >= 0 && rate <= 100, name + " " + rate);
        }
        assertDealt(PLAYERS);
    }

    @Test
    void playerBelowLevelTwoIsRefused() {
        start();
        List<String> out = table.run("B /bunker clear");
        // B gets the unknown-command reply rather than a permission message, and the running game
        // is untouched.
        assertTrue(Table.any(out, "B: chat Unknown or incomplete command"));
        assertTrue(BunkerGame.get().isGameRunning);
    }

    @Test
    void unknownCardOrPlayerIsAnErrorAndChangesNothing() {
        start();
        // Snapshots taken before the bad commands, as separate objects built from NBT.
        BunkerCapability a = copy("A");
        BunkerCapability b = copy("B");
        List<String> out = table.run("A /bunker castActionCard B NO_SUCH_CARD");
        // An unknown card name gets a chat reply to A containing "error".
        assertTrue(out.stream().anyMatch(l -> l.startsWith("A: chat ") && l.contains("error")), out.toString());
        out = table.run("A /bunker castActionCard Z SWAP_HOBBY");
        // The missing player Z gets the "No player was found" reply.
        assertTrue(Table.any(out, "A: chat No player was found"), out.toString());
        assertEquals(a, table.cap("A"));
        assertEquals(b, table.cap("B"));
        // Neither bad command adds a log line.
        assertEquals(3, logs().size());
    }

    @Test
    void cardNamesAreSuggestedOnTab() {
        // With nothing typed, every card name is suggested, sorted and space-joined, in one line.
        String all = String.join(" ", Arrays.stream(ActionCard.values()).map(Enum::name).sorted().toList());
        assertEquals(List.of("A: suggestions " + all), table.run("A tab /bunker castActionCard B "));
        // The prefix "COPY" narrows the list to the four COPY_ cards.
        assertEquals(List.of("A: suggestions COPY_ADDITIONAL_INFO COPY_BODY_TYPE COPY_HOBBY COPY_PROFESSION"),
                table.run("A tab /bunker castActionCard B COPY"));
    }

    @Test
    void spaceIsDrawnWithinTheBoundsForThePlayerCount() {
        List<String> more = List.of("E", "F", "G", "H", "I", "J");
        try {
            start();
            // With four players, 40 draws must produce both 1 and 2 and nothing else; with ten
            // players, 60 draws must produce exactly 4 to 7.
            assertEquals(Set.of(1, 2), draws(PLAYERS, 40));
            more.forEach(name -> table.run("join " + name));
            start();
            List<String> ten = new ArrayList<>(PLAYERS);
            ten.addAll(more);
            assertEquals(Set.of(4, 5, 6, 7), draws(ten, 60));
        } finally {
            table.run("A /bunker clear");
            // The six extra players leave even if a check fails.
            more.forEach(name -> table.run("leave " + name));
        }
    }

    private static Set<Integer> draws(List<String> names, int times) {
        // Each draw re-deals, so every deal is also checked for all the listed players.
        Set<Integer> spaces = new HashSet<>();
        for (int i = 0; i < times; i++) {
            table.run("A /bunker distribute");
            spaces.add(BunkerGame.get().space);
            assertDealt(names);
        }
        return spaces;
    }

    private static BunkerCapability copy(String name) {
        // The copy is a new capability filled from the live one's NBT, so later changes to the
        // live one do not reach it.
        BunkerCapability copy = new BunkerCapability();
        copy.deserializeNBT(table.cap(name).serializeNBT());
        return copy;
    }
}
