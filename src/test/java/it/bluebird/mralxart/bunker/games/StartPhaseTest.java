/*
 * Checks that a four-player game leaves its waiting phase and enters round one's reveal once every
 * player has opened the game screen and pressed its confirm button.
 */
package it.bluebird.mralxart.bunker.games;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartPhaseTest {
    @Test
    void roundOneStartsWhenAllFourConfirmReady(@TempDir Path dir) {
        Table table = Table.set(dir, "A", "B", "C", "D");
        table.run("A /bunker startGame");
        for (String name : new String[]{"A", "B", "C", "D"}) {
            table.run(name + " item bunker:bunker_table");
            // Button widget 2 is the confirm button, and the click at 13, 13 falls inside it.
            table.click(name, table.widget(name, ButtonWidget.class, 2), 13, 13);
        }
        // Polls, for up to 5 seconds, the round type that the client screen keeps in statics.
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL, 5);
        assertEquals(1, BunkerGameGui.round);
    }
}
