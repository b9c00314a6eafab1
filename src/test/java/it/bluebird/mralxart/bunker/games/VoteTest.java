package it.bluebird.mralxart.bunker.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static it.bluebird.mralxart.bunker.Table.log;
import static it.bluebird.mralxart.bunker.Table.logs;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.FadeScreen;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.VoteWidget;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoteTest {
    @AfterEach
    void endGame() {
        if (BunkerGame.get().isGameRunning) {
            BunkerGame.get().endGame();
        }
    }

    @Test
    void votingThroughTheScreensEliminatesTheMostVotedAndTheGameGoesOn(@TempDir Path dir) {
        Table table = Table.ready(dir, "A", "B", "C", "D");
        table.run("A /bunker space 2");
        toVote(table);
        for (String voter : new String[]{"B", "C", "D", "A"}) {
            vote(table, voter, voter.equals("A") ? "B" : "A");
        }
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL, 5);
        assertEquals(List.of(uuid(table, "A")), BunkerGameGui.leavePlayers);
        assertTrue(table.cap("A").getLocked().values().stream().noneMatch(b -> b), "all of A's values open");
        assertTrue(logs().contains(log("player_votes_count2", "A", "3")), logs().toString());
        assertEquals(2, BunkerGameGui.round);
        assertEquals(3, BunkerGameGui.players.size());

        // A, voted out, is not taken back on logging out and in again.
        table.run("leave A", "join A", "/bunker log check");
        assertEquals(3, BunkerGameGui.players.size());
        assertEquals(List.of(uuid(table, "A")), BunkerGameGui.leavePlayers);
    }

    @Test
    void nonVotersAreChargedTwoVotesAndCountsTakeTheirPluralForm(@TempDir Path dir) {
        Table table = Table.ready(dir, "A", "B", "C", "D");
        table.run("A /bunker space 1");
        toVote(table);
        castVotes(table, "B", "A", "C", "A", "D", "A");
        BunkerGame.get().remainingTime = 0; // the vote's 60 s run out now; A has not voted
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL, 5);
        assertTrue(logs().contains(log("player_no_vote", "A", "")));
        assertEquals(1, logs().stream().filter(line -> line.endsWith(log("player_no_vote", "", ""))).count());
        assertTrue(logs().contains(log("player_votes_count10", "A", "5")), logs().toString());

        toVote(table);
        castVotes(table, "B", "C", "C", "D", "D", "B");
        table.await(() -> BunkerGameGui.round == 3, 5);
        String out = name(table, BunkerGameGui.leavePlayers.get(1));
        assertTrue(logs().contains(log("player_votes_count", out, "1")), logs().toString());
    }

    @Test
    void aTieIsBrokenAmongTheTiedOnlyAndAVoteNobodyCastEliminatesOne(@TempDir Path dir) {
        Table table = Table.ready(dir, "A", "B", "C", "D", "E");
        table.run("A /bunker space 1");
        toVote(table);
        castVotes(table, "A", "B", "B", "A", "C", "B", "D", "A", "E", "C");
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL, 5);
        String out = name(table, BunkerGameGui.leavePlayers.get(0));
        assertTrue(out.equals("A") || out.equals("B"), out + " was not tied");
        assertTrue(logs().contains(log("player_votes_count2", out, "2")), logs().toString());

        toVote(table);
        BunkerGame.get().remainingTime = 0; // nobody votes
        table.await(() -> BunkerGameGui.round == 3, 5);
        table.run("wait 1");
        assertEquals(2, BunkerGameGui.leavePlayers.size());
        assertEquals(3, BunkerGameGui.players.size());
        assertEquals(1, logs().stream().filter(log("round_start", "3", "")::equals).count());
        assertEquals(RoundType.REVEAL, BunkerGameGui.roundType);
    }

    @Test
    void theEndComparesTheAverageRateLeftWithTheCatastrophe(@TempDir Path dir) {
        String[] names = {"A", "B", "C", "D"};
        Table table = Table.ready(dir, names);
        table.run("A /bunker space 3");
        // A, voted out, has 0: counted in, the average would fall below the chance
        int chance = Math.round(BunkerGameGui.catastropheType.getChance() * 100);
        for (String name : names) {
            table.cap(name).setSurvivalRate(name.equals("A") ? 0 : chance + 5);
        }
        toVote(table);
        castVotes(table, "A", "B", "B", "A", "C", "A", "D", "A");
        table.await(() -> BunkerGameGui.roundType == RoundType.END_GAME, 5);
        assertTrue(BunkerGameGui.isGameRunning);
        List<String> end = new ArrayList<>(table.await(() -> !BunkerGame.get().isGameRunning, 14));
        end.addAll(table.run("wait 0.3"));
        String result = log("players_survived", (chance + 5) + "%", chance + "%");
        for (String name : names) {
            assertInstanceOf(FadeScreen.class, table.client(name).f_91080_);
            assertTrue(Table.any(table.run(name + " screen"), result), name + " sees no " + result);
            assertTrue(end.stream().anyMatch(line -> line.startsWith("sound bunker:win at") && line.endsWith("(" + name + ")")));
            assertTrue(table.cap(name).getLocked().values().stream().noneMatch(b -> b), name + "'s values open");
        }
        assertFalse(Table.any(end, "sound bunker:loose"));
        assertFalse(BunkerGameGui.isGameRunning);
        assertEquals(0, BunkerGameGui.round);
        assertEquals(0, BunkerGameGui.timer);
        assertEquals(0, BunkerGame.get().remainingTime);
    }

    // ---- helpers, also used by ActionCardTest ----

    /**
     * Ends each reveal turn and the discussion through the skip-timer mark, up to the vote. After each phase change
     * one more tick: the screens rebuild their widgets on the main loop in the tick the log arrives.
     */
    static void toVote(Table table) {
        table.run("wait 0.1");
        while (BunkerGameGui.roundType == RoundType.REVEAL) {
            UUID turn = BunkerGameGui.currentPlayer;
            table.skipMark(name(table, turn));
            table.await(() -> !turn.equals(BunkerGameGui.currentPlayer) || BunkerGameGui.roundType != RoundType.REVEAL, 5);
            table.run("wait 0.1");
        }
        table.await(() -> BunkerGameGui.roundType == RoundType.DISCUSSION, 5);
        table.run("wait 0.1");
        for (UUID uuid : new ArrayList<>(BunkerGameGui.players)) {
            table.skipMark(name(table, uuid));
        }
        table.await(() -> BunkerGameGui.roundType == RoundType.VOTE, 5);
        table.run("wait 0.1");
    }

    /** The skip-timer mark acts on the hover of the last frame: a frame with the mouse on it, then the click. */
    /** The voter marks the target's row (vote mark at +89, 9x8) and confirms. */
    static void vote(Table table, String voter, String target) {
        reopen(table, voter);
        table.click(voter, row(table, voter, target), 90, 1);
        table.click(voter, table.widget(voter, ButtonWidget.class, 2), 13, 13);
    }

    /** Voter, target pairs cast on the server; the vote ends when all active players voted. */
    static void castVotes(Table table, String... pairs) {
        onMain(table, () -> {
            for (int i = 0; i < pairs.length; i += 2) {
                BunkerGame.get().castVote(table.player(pairs[i]), uuid(table, pairs[i + 1]));
            }
        });
    }

    /**
     * Closes and opens the game screen. The clients share the screen's static rebuild flag, so only the first
     * client's screen is rebuilt on a new phase: the others keep their pressed buttons until reopened.
     */
    static void reopen(Table table, String name) {
        table.run(name + " esc", name + " item bunker:bunker_table");
    }

    /** The target's row on the viewer's screen (rows follow the active players). */
    static VoteWidget row(Table table, String viewer, String target) {
        return table.widget(viewer, VoteWidget.class, BunkerGameGui.players.indexOf(uuid(table, target)));
    }

    static UUID uuid(Table table, String name) {
        return table.player(name).m_20148_();
    }

    static String name(Table table, UUID uuid) {
        return table.host.server().m_6846_().m_11259_(uuid).m_7755_().getString();
    }

    /** Runs the work on the game's main loop, then lets the packets reach the clients. */
    static void onMain(Table table, Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        table.host.server().execute(() -> {
            work.run();
            done.complete(null);
        });
        done.join();
        table.run("wait 0.2");
    }
}
