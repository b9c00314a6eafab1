package it.bluebird.mralxart.bunker.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import static it.bluebird.mralxart.bunker.Table.log;
import static it.bluebird.mralxart.bunker.Table.logs;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LeaveTest {
    @Test
    void leaverIsDroppedAtOnceAndExcludedAfterAMinuteWhileAReturnerIsTakenBack(@TempDir Path dir) {
        Table table = Table.set(dir, "A", "B", "C", "D");
        UUID a = table.player("A").m_20148_();
        UUID b = table.player("B").m_20148_();
        UUID c = table.player("C").m_20148_();
        UUID d = table.player("D").m_20148_();
        table.run("A /bunker startGame");
        for (String name : new String[]{"A", "B", "C", "D"}) {
            table.run(name + " item bunker:bunker_table");
            table.click(name, table.widget(name, ButtonWidget.class, 2), 13, 13);
        }
        table.await(() -> a.equals(BunkerGameGui.currentPlayer), 5);

        table.run("leave C", "leave D");
        assertEquals(List.of(a, b), BunkerGameGui.players);
        assertEquals(List.of(c, d), BunkerGameGui.leavePlayers);

        table.run("join C");
        assertEquals(List.of(a, b, c), BunkerGameGui.players);
        assertEquals(List.of(d), BunkerGameGui.leavePlayers);

        // A ends the turn; B lets the 60 s turn run out, and D's minute away ends meanwhile.
        table.skipMark("A");
        table.await(() -> b.equals(BunkerGameGui.currentPlayer), 5);
        table.await(() -> logs().contains(log("player_excluded", "D", "")), 65);
        assertEquals(b, BunkerGameGui.currentPlayer);
        assertFalse(logs().contains(log("player_excluded", "C", "")));

        // C, back in time, keeps the turn; D's turn is passed over and the discussion follows.
        table.await(() -> c.equals(BunkerGameGui.currentPlayer), 10);
        table.run("C key 79");
        table.skipMark("C");
        table.await(() -> BunkerGameGui.roundType == RoundType.DISCUSSION, 5);
        assertFalse(logs().contains(log("turn_start", "D", "")));

        // D, excluded, is not taken back on joining again.
        table.run("join D", "A /bunker log check");
        assertEquals(List.of(a, b, c), BunkerGameGui.players);
        assertEquals(List.of(d), BunkerGameGui.leavePlayers);
        // C's turn ran out without a reveal: one of C's values opened on the card C plays with now.
        assertEquals(1, table.cap("C").getLocked().values().stream().filter(locked -> !locked).count());
    }

    /** Points at the player's skip-timer mark (its hover is set by the frame) and clicks it. */
}
