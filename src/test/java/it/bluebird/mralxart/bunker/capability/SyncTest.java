/*
 * Plays one four-player table through ordered tests that build on each other. A first game is
 * started and ended to see the fade screens. Each client's copy of the capabilities is then
 * checked against the server after a rejoin, a death and a dimension change. Finally a second game
 * is played up to its vote. Server state is read from BunkerGame's private fields by reflection
 * and compared with the client statics in BunkerGameGui, and table.out indexes mark where a step's
 * output begins.
 */
package it.bluebird.mralxart.bunker.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.VoteWidget;
import it.bluebird.mralxart.bunker.client.keybinds.Keybinds;
import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.utils.Translate;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** One table through two games: the first ends at once (fade screens), the cards it dealt are synced, the second is played. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SyncTest {
    private static final String[] NAMES = {"A", "B", "C", "D"};
    @TempDir
    static Path dir;
    private static Table table;

    @BeforeAll
    static void set() {
        table = Table.set(dir, NAMES);
    }

    @Test
    @Order(1)
    void fadeScreenShowsTitleThenHintAndResultThenGameScreen() {
        table.run("A /bunker startGame");
        // The catastrophe drawn for this game is read from the server, so the expected title
        // matches whichever one it was.
        String title = Translate.t(SyncTest.<CatastropheType>state("catastropheType").getTitle());
        for (String name : NAMES) {
            List<String> frame = table.run(name + " screen");
            assertTrue(frame.contains(name + ": showing FadeScreen"), name);
            assertTrue(drawn(frame, name, title), name);
        }
        String hint = Component.m_237110_("bunker_open_hint", new Object[]{Keybinds.OPEN_BUNKER.m_90863_().getString()}).getString();
        // The hint names the key bound to OPEN_BUNKER; the wait scans all output since the table
        // was set.
        table.await(() -> printedByAll(0, ": actionbar " + hint), 15);

        // Later waits look only at output after this index, so the first game's screens are not
        // counted.
        int from = table.out.size();
        // A second startGame while the game runs ends it, and the last log line is then the
        // result.
        table.run("A /bunker startGame");
        String result = BunkerGameGui.gameLogs.get(BunkerGameGui.gameLogs.size() - 1).getString();
        // Either outcome is accepted; each translation is turned into a regex whose placeholders
        // match any text.
        assertTrue(Pattern.matches(resultPattern("players_survived") + "|" + resultPattern("players_died"), result), result);
        for (String name : NAMES) {
            List<String> frame = table.run(name + " screen");
            assertTrue(frame.contains(name + ": showing FadeScreen"), name);
            assertTrue(drawn(frame, name, result), name);
        }
        table.await(() -> printedByAll(from, ": screen BunkerGameGui"), 15);
    }

    @Test
    @Order(2)
    void cardsReachTheClientsOnLoginRespawnAndDimensionChange() {
        table.run("leave B", "join B");
        for (String name : NAMES) {
            for (Player player : table.client(name).f_91073_.m_6907_()) {
                assertCardSynced(player);
            }
        }
        // Dying respawns A and the command moves A to another dimension; each time the client's
        // own player must hold the server's card.
        table.run("A die");
        assertCardSynced(table.client("A").f_91074_);
        table.run("A dim the_nether");
        assertCardSynced(table.client("A").f_91074_);
    }

    @Test
    @Order(3)
    void deathKeepsTheCharacteristics() {
        BunkerCapability before = new BunkerCapability();
        before.deserializeNBT(table.cap("C").serializeNBT());
        // An empty curve would make the equality trivial, so the first game must have dealt cards.
        assertFalse(before.getCurve().isEmpty());
        table.run("C die");
        assertEquals(before, table.cap("C"));
    }

    @Test
    @Order(4)
    void everyClientGetsTheStateAndTheWholeLog() {
        table.run("A /bunker startGame");
        for (String name : NAMES) {
            table.run(name + " item bunker:bunker_table");
            // Each player opens the game screen and presses its confirm button, the third
            // ButtonWidget, at 13,13.
            table.click(name, table.widget(name, ButtonWidget.class, 2), 13, 13);
        }
        BunkerGame game = BunkerGame.get();
        // Also waiting for the client's current player to match the server's avoids comparing
        // before the sync arrives.
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL && state("currentPlayer").equals(BunkerGameGui.currentPlayer), 5);

        List<ServerPlayer> active = state("playersCap");
        assertEquals(active.stream().map(ServerPlayer::m_20148_).toList(), BunkerGameGui.players);
        assertEquals(SyncTest.<List<UUID>>state("leavePlayers"), BunkerGameGui.leavePlayers);
        assertEquals(SyncTest.<CatastropheType>state("catastropheType"), BunkerGameGui.catastropheType);
        assertEquals(1, BunkerGameGui.round);
        assertEquals(game.space, BunkerGameGui.space);
        assertTrue(BunkerGameGui.isGameRunning);
        // Rebuilds each server log entry as text: the prefix flag decides whether its key gets the
        // logs. prefix, and object and object2 fill the arguments.
        List<String> log = SyncTest.<List<CompoundTag>>state("logs").stream().map(entry -> Component.m_237110_(
                (entry.m_128471_("prefix") ? "logs." : "") + entry.m_128461_("message"),
                new Object[]{entry.m_128461_("object"), entry.m_128461_("object2")}).getString()).toList();
        assertEquals(log, BunkerGameGui.gameLogs.stream().map(Component::getString).toList());

        for (String name : NAMES) {
            List<String> frame = table.run(name + " screen");
            assertTrue(drawn(frame, name, Translate.t("round") + ": 1"), name);
            // All four players are inside, so the counter reads 4 over the game's space.
            assertTrue(drawn(frame, name, Translate.t("space") + ": 4/" + game.space), name);
            assertTrue(drawn(frame, name, Translate.t(RoundType.REVEAL.name)), name);
            assertTrue(drawn(frame, name, log.get(log.size() - 1)), name);
        }
    }

    @Test
    @Order(5)
    void aPlayerWhoDiesInAGameStillGetsTheCardsPlayedOnThem() {
        // D dies before the card is cast on it; revealing all traits must leave no locked entry.
        table.run("D die", "A /bunker castActionCard D reveal_all_traits", "wait 0.1");
        assertFalse(table.cap("D").getLocked().containsValue(true));
        for (String name : NAMES) {
            // Each client's entity for D is checked, not only D's own client.
            assertCardSynced(table.client(name).f_91073_.m_46003_(table.player("D").m_20148_()));
        }
    }

    @Test
    @Order(6)
    void everyClientGetsTheTimerItsTickSoundAndWhoHasVoted() {
        int from = table.out.size();
        for (String name : NAMES) {
            List<String> frame = table.run(name + " screen");
            // The timer reads between 00:10 and 00:59, consistent with the 60-second cap checked
            // next.
            assertTrue(frame.stream().anyMatch(line -> line.matches(name + ": text \\d+,\\d+ 00:[1-5]\\d")), name);
        }
        assertEquals(60, BunkerGameGui.timerCap);
        // No timer_2 sound has played since the mark while the long timer runs.
        assertFalse(table.out.subList(from, table.out.size()).stream().anyMatch(line -> line.endsWith("sound bunker:timer_2")));

        // Whoever holds the turn presses skip, found by name through the server's player list,
        // until the turn or the round type moves on.
        while (BunkerGameGui.roundType == RoundType.REVEAL) {
            UUID turn = BunkerGameGui.currentPlayer;
            table.skipMark(table.host.server().m_6846_().m_11259_(turn).m_7755_().getString());
            table.await(() -> !turn.equals(BunkerGameGui.currentPlayer) || BunkerGameGui.roundType != RoundType.REVEAL, 5);
        }
        table.await(() -> BunkerGameGui.roundType == RoundType.DISCUSSION, 5);
        for (String name : NAMES) {
            table.skipMark(name);
        }
        table.await(() -> BunkerGameGui.roundType == RoundType.VOTE, 5);

        // A reopens the screen (its confirm button stays pressed since the start), marks B's row and confirms.
        UUID a = table.player("A").m_20148_();
        table.run("A esc", "A key 79");
        // Vote rows follow the order of BunkerGameGui.players, so B's row is found by B's index
        // there.
        VoteWidget row = table.widget("A", VoteWidget.class, BunkerGameGui.players.indexOf(table.player("B").m_20148_()));
        table.click("A", row, 90, 1);
        table.click("A", table.widget("A", ButtonWidget.class, 2), 13, 13);
        // Only A has voted before the cancel card is cast.
        table.await(() -> BunkerGameGui.votePlayers.equals(List.of(a)), 3);

        int countdown = table.out.size();
        // Cancelling votes restarts a 10-second countdown, plays timer_2 on every client and
        // empties the list of voters.
        table.run("A /bunker castActionCard A cancel_vote");
        table.await(() -> printedByAll(countdown, ": sound bunker:timer_2"), 5);
        assertEquals(10, BunkerGameGui.timerCap);
        assertTrue(BunkerGameGui.votePlayers.isEmpty());
    }

    /** The game's own (private) state on the server, to compare with what the clients got. */
    @SuppressWarnings("unchecked")
    private static <T> T state(String field) {
        // A missing field or failed access becomes an AssertionError, so it reports as a test
        // failure.
        try {
            Field f = BunkerGame.class.getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(BunkerGame.get());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertCardSynced(Player client) {
        BunkerCapability server = CapabilityRegistry.getCap(table.host.server().m_6846_().m_11259_(client.m_20148_()));
        assertFalse(server.getCurve().isEmpty());
        assertEquals(server, CapabilityRegistry.getCap(client), client.m_7755_().getString());
    }

    private static boolean drawn(List<String> frame, String name, String text) {
        // The leading space stops text that only ends a longer word from counting as a match.
        return frame.stream().anyMatch(line -> line.startsWith(name + ": text ") && line.endsWith(" " + text));
    }

    private static boolean printedByAll(int from, String line) {
        List<String> printed = table.out.subList(from, table.out.size());
        return List.of(NAMES).stream().allMatch(name -> printed.contains(name + line));
    }

    private static String resultPattern(String key) {
        // The translation is quoted literally, and each %s closes the quote, inserts .+ and
        // reopens it: X %s Y becomes \QX \E.+\Q Y\E.
        return Pattern.quote(Language.getInstance().getOrDefault("logs." + key)).replace("%s", "\\E.+%\\Q");
    }
}
