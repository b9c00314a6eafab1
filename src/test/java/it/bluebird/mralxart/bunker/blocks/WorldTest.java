/*
 * Drives the mod's blocks and items through the test host: the start button's press and pop-up
 * cycle, the choose screen that starts or ends a game for nearby players, the bunker table item
 * and the key that opens the game screen. All tests share one table set up once, and any running
 * game is ended before each test. Lines prefixed with a player's name come from that client; lines
 * naming a position come from the world.
 */
package it.bluebird.mralxart.bunker.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.ChooseGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ChooseButtonWidget;
import it.bluebird.mralxart.bunker.games.BunkerGame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldTest {
    @TempDir
    static Path dir;
    static Table table;

    /** A to D at the button 1 64 1; E 40 blocks away. A to D have played a game and hold a bunker table. */
    @BeforeAll
    static void setUp() {
        table = Table.set(dir, "A", "B", "C", "D");
        table.run("join E 40 64 0", "A place bunker:start_button 1 64 1");
        // The first start press begins a game and the second, made while it runs, ends it, so
        // setup finishes with no game running.
        choose(1);
        choose(1);
    }

    @BeforeEach
    void noGame() {
        // Button 1 ends a running game, so a game one test leaves running does not carry into the
        // next.
        if (BunkerGame.get().isGameRunning) {
            choose(1);
        }
    }

    /** A right-clicks the button at 1 64 1 and presses the choose screen's button 0 (cancel) or 1 (start). */
    private static List<String> choose(int index) {
        // Using the button opens the choose screen; its widgets are then looked up fresh and
        // clicked one pixel inside the corner.
        table.run("A use 1 64 1");
        return table.click("A", table.widget("A", ChooseButtonWidget.class, index), 1, 1);
    }

    private static boolean says(List<String> frame, String key) {
        // Matches a line drawn by A's client that ends with the translation of key, so the check
        // follows the language file.
        String text = Component.m_237115_(key).getString();
        return frame.stream().anyMatch(line -> line.startsWith("A: text ") && line.endsWith(text));
    }

    /** The lines about the button at 5 64 5 and A's client (the one at 1 64 1 may pop up meanwhile). */
    private static List<String> at5(List<String> out) {
        return out.stream().filter(line -> line.startsWith("A:") || line.contains("5 64 5")).toList();
    }

    @Test
    void startButtonPressesAndPopsUpAfter20Ticks() {
        assertTrue(Table.any(table.run("A place bunker:start_button 5 64 5"), "sound bunker:button_placed at 5 64 5"));
        // While up, the button's outline is 5 pixels tall; once pressed it drops to 3, as the
        // later block check shows.
        assertEquals(List.of("block 5 64 5: bunker:start_button[down=false] outline 2 0 2 14 5 14"), at5(table.run("block 5 64 5")));
        List<String> out = table.run("A use 5 64 5");
        assertTrue(out.contains("A: screen ChooseGui") && out.contains("sound bunker:button_press at 5 64 5"), out.toString());
        assertEquals(List.of("block 5 64 5: bunker:start_button[down=true] outline 2 0 2 14 3 14"), at5(table.run("block 5 64 5")));
        // A second use still opens the screen, but no press sound follows while the button is
        // down.
        assertEquals(List.of("A: screen ChooseGui"), at5(table.run("A use 5 64 5")), "a press while down is ignored");
        // One second of waiting is 20 ticks, after which the button sounds again as it pops back
        // up.
        assertEquals(List.of("sound bunker:button_press at 5 64 5"), at5(table.run("wait 1")));
        assertEquals(List.of("block 5 64 5: bunker:start_button[down=false] outline 2 0 2 14 5 14"), at5(table.run("block 5 64 5")));
        assertTrue(Table.any(table.run("A break 5 64 5"), "sound bunker:button_break at 5 64 5"));
    }

    @Test
    void chooseScreenStartsAGameForThePlayersWithin15Blocks() {
        table.run("A use 1 64 1");
        assertTrue(says(table.run("A screen"), "game_start_confirm"));
        List<String> out = table.click("A", table.widget("A", ChooseButtonWidget.class, 1), 1, 1);
        assertTrue(out.contains("A: screen none"), out.toString());
        assertTrue(BunkerGame.get().isGameRunning);
        for (String name : List.of("A", "B", "C", "D")) {
            assertTrue(out.contains(name + ": screen FadeScreen"), name);
            assertNotNull(BunkerGame.get().getPlayerByUUID(table.player(name).m_20148_()), name);
        }
        // E, 40 blocks away, gets no screen and is not added to the game.
        assertFalse(Table.any(out, "E: screen"));
        assertNull(BunkerGame.get().getPlayerByUUID(table.player("E").m_20148_()));
    }

    @Test
    void whileAGameRunsCancelOnlyClosesAndStartEndsIt() {
        choose(1);
        table.run("A use 1 64 1");
        assertTrue(says(table.run("A screen"), "game_end_confirm"));
        List<String> out = table.click("A", table.widget("A", ChooseButtonWidget.class, 0), 1, 1);
        assertTrue(out.contains("A: screen none") && BunkerGame.get().isGameRunning, out.toString());
        out = choose(1);
        assertFalse(BunkerGame.get().isGameRunning);
        // The client's copy of the running flag is cleared as well as the server's.
        assertFalse(BunkerGameGui.isGameRunning);
        for (String name : List.of("A", "B", "C", "D")) {
            assertTrue(out.contains(name + ": screen FadeScreen"), name);
        }
    }

    @Test
    void bunkerTableOpensTheGameScreenOnce() {
        table.run("A esc");
        assertTrue(table.run("A item bunker:bunker_table").contains("A: screen BunkerGameGui"));
        Screen open = table.client("A").f_91080_;
        assertInstanceOf(BunkerGameGui.class, open);
        // A second use while the game screen is open prints no screen change and keeps the same
        // screen object.
        assertFalse(Table.any(table.run("A item bunker:bunker_table"), "A: screen"));
        assertSame(open, table.client("A").f_91080_);
    }

    @Test
    void keyOOpensTheGameScreenWhenNoScreenIsOpen() {
        table.run("A use 1 64 1");
        // With the choose screen open, the key changes nothing; it opens the game screen only when
        // no screen is shown.
        assertFalse(Table.any(table.run("A key 79"), "A: screen"));
        assertInstanceOf(ChooseGui.class, table.client("A").f_91080_);
        table.click("A", table.widget("A", ChooseButtonWidget.class, 0), 1, 1);
        // A different key code opens nothing, even with no screen open.
        assertFalse(Table.any(table.run("A key 80"), "A: screen"));
        assertTrue(table.run("A key 79").contains("A: screen BunkerGameGui"));
    }
}
