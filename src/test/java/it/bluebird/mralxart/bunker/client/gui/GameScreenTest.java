/*
 * Exercises A's BunkerGameGui in one shared nineteen-player game by printing frames as "x,y text"
 * entries and filtering them by widget position. Because the table is built once, a card cast in
 * one test stays in effect for the tests that follow. open() reopens the screen with the mouse at
 * 0,0. column() and page() then pick texts by x coordinate: column() uses the card area of a
 * CurveWidget, and page() uses the name position of the first VoteWidget row. The tests check the
 * drawn card values, stars, timer, header lines, logs, nine-row paging, row selection and the
 * favourite toggle, which is synced to both server and client.
 */
package it.bluebird.mralxart.bunker.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.capability.BunkerCapability;
import it.bluebird.mralxart.bunker.client.gui.bunker.CurveWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.ListWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.VoteWidget;
import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.utils.Translate;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One game of nineteen players (A to S) in round 1, A on turn; every test opens A's game screen anew. */
class GameScreenTest {
    /**
     * Nineteen names with nine rows per page give pages of 9, 9 and 1, which
     * rowsPageByNineWithTheArrowsBothWays walks through.
     */
    static final String[] NAMES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S"};
    /**
     * Static, so JUnit makes one directory for the whole class, matching the single table.
     */
    @TempDir
    static Path dir;
    static Table table;

    @BeforeAll
    static void roundOne() {
        // Built once; later tests see whatever earlier tests changed in the game.
        table = Table.ready(dir, NAMES);
    }

    @Test
    void frameShowsCardsStateLogsAndRows() {
        // The cure sets A's HEALTH to health_perfect and marks it changed, which is the one
        // starred value checked below.
        table.run("A /bunker castActionCard A CURE_OWN_DISEASE");
        // Timer threads are counted before three opens, so a screen that leaves its timer running
        // would push the count up by three.
        long timers = timerThreads();
        open();
        open();
        List<String> frame = open();
        table.run("wait 0.2");
        // One extra thread is allowed for the screen that is still open.
        assertTrue(timerThreads() <= timers + 1, "each screen opened stops the previous one's animation timer");
        BunkerCapability a = table.cap("A");
        List<String> own = column(frame, 9);
        for (CurveType type : CurveType.values()) {
            // GENDER is left out of the value check.
            if (type != CurveType.GENDER) {
                assertTrue(showsValue(own, type, a.getCurve().get(type)), type + " not shown: " + own);
            }
        }
        List<String> starred = own.stream().filter(s -> s.startsWith("*")).distinct().toList();
        // Only HEALTH was changed, so exactly one distinct text may start with the star.
        assertEquals(1, starred.size(), "only the changed value has the star: " + own);
        assertTrue(showsValue(List.of(starred.get(0).substring(1)), CurveType.HEALTH, "health_perfect"), starred.get(0));
        // The pattern catches untranslated keys drawn as text, such as a lower-case word joined to
        // another by a dot or underscore.
        assertTrue(frame.stream().map(GameScreenTest::text).noneMatch(s -> s.matches(".*[a-z]+[._][a-z_.]+.*")), "raw key in " + frame);

        // The selected player is the one on turn (A), every value still hidden: stars only.
        List<String> selected = column(frame, 0);
        // Hidden values draw as runs of stars only; the distinct runs shorter than 20 must be
        // exactly these three lengths, in this order.
        assertEquals(List.of("**", "***", "******************"), selected.stream().filter(s -> s.matches("\\*+") && s.length() < 20).distinct().toList());
        // There must be twelve runs of 23 stars, six times two.
        assertEquals(6 * 2, selected.stream().filter(s -> s.equals("*".repeat(23))).count());

        List<String> texts = frame.stream().map(GameScreenTest::text).toList();
        // Parses the first "mm:ss" text, e.g. "00:45" gives 0 * 60 + 45 = 45; with no timer it
        // gives -1 and the next check fails.
        int seconds = texts.stream().filter(s -> s.matches("\\d\\d:\\d\\d")).mapToInt(s -> Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3))).findFirst().orElse(-1);
        assertTrue(seconds > 0 && seconds <= 60, "timer " + seconds);
        assertTrue(texts.contains(Translate.t("round") + ": 1"));
        assertTrue(texts.contains(Translate.t("space") + ": " + NAMES.length + "/" + BunkerGame.get().space), texts.toString());
        assertTrue(texts.contains(Translate.t("roundtype.reveal")));
        String title = Translate.t(BunkerGameGui.catastropheType.getTitle());
        String first = title.split(" ", 2)[0];
        // The title's first word may be drawn whole or cut with "..": e.g. "Abc.." matches a first
        // word "Abcdef".
        assertTrue(texts.stream().anyMatch(s -> s.equals(first) || s.endsWith("..") && first.startsWith(s.substring(0, s.length() - 2))), title + " in " + texts);
        // The last logs that fit three lines: the turn is there, the welcome is not.
        assertTrue(texts.contains(Component.m_237110_("logs.turn_start", new Object[]{"A", ""}).getString()));
        assertFalse(texts.contains(Translate.t("logs.bunker")));
        for (int i = 0; i < 9; i++) {
            assertTrue(texts.contains(NAMES[i]), NAMES[i] + " row missing");
        }
        assertTrue(texts.contains(a.getSurvivalRate() + "%"));
    }

    @Test
    void rowsPageByNineWithTheArrowsBothWays() {
        open();
        assertEquals(9, rows().size());
        // Forward from page one shows J to R, forward again shows S alone, then back twice returns
        // to J to R and then A to I.
        assertEquals(List.of("JKLMNOPQR", "S", "JKLMNOPQR", "ABCDEFGHI"), List.of(page(1), page(1), page(0), page(0)));
    }

    @Test
    void clickingARowShowsThatPlayersCard() {
        // Revealing all of B's traits lets the card show B's real values instead of stars.
        table.run("A /bunker castActionCard B REVEAL_ALL_TRAITS");
        open();
        // Row 1 is B's row; the click at 20,5 selects it, whereas the click at 102,2 in the
        // favourite test toggles the mark.
        table.click("A", rows().get(1), 20, 5);
        List<String> frame = texts(table.run("A screen"));
        assertEquals(table.player("B").m_20148_(), ((BunkerGameGui) table.client("A").f_91080_).selectedPlayer);
        List<String> card = column(frame, 0);
        Map<CurveType, String> curve = table.cap("B").getCurve();
        for (CurveType type : CurveType.values()) {
            if (type != CurveType.GENDER) {
                assertTrue(showsValue(card, type, curve.get(type)), type + " of B not shown: " + card);
            }
        }
        // With everything revealed, no text may be stars only.
        assertTrue(card.stream().noneMatch(s -> s.matches("\\*+")), card.toString());
    }

    @Test
    void favouriteMarkTogglesThePlayerOnTheServerAndBack() {
        open();
        UUID b = table.player("B").m_20148_();
        // The client-side capability is read from the client's f_91074_, so the sync back to the
        // client is checked too.
        BunkerCapability client = CapabilityRegistry.getCap(table.client("A").f_91074_);
        table.click("A", rows().get(1), 102, 2);
        // The first click must add B on the server and on A's client.
        table.await(() -> table.cap("A").getFavored().contains(b) && client.getFavored().contains(b), 3);
        table.click("A", rows().get(1), 102, 2);
        // The second click must remove B from both.
        table.await(() -> !table.cap("A").getFavored().contains(b) && !client.getFavored().contains(b), 3);
        // Favouring is one-way: B's own set stays empty.
        assertTrue(table.cap("B").getFavored().isEmpty());
    }

    static long timerThreads() {
        // Counts the live threads whose names start with "Timer-".
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    /** Opens A's game screen anew and returns its frame with the mouse away from every widget. */
    static List<String> open() {
        // Closing the screen first and then using the table item makes each call build a fresh
        // screen.
        table.run("A esc", "A item bunker:bunker_table");
        return texts(table.run("A screen 0 0"));
    }

    static List<VoteWidget> rows() {
        return table.client("A").f_91080_.m_6702_().stream().filter(VoteWidget.class::isInstance).map(VoteWidget.class::cast).toList();
    }

    /** Clicks an arrow (0: back, 1: forward), draws a frame and returns the names on the rows that it shows. */
    static String page(int arrow) {
        table.click("A", table.widget("A", ListWidget.class, arrow), 1, 1);
        List<String> frame = texts(table.run("A screen 0 0"));
        // Row names are drawn 12 pixels right of the row's left edge; the trailing comma keeps
        // e.g. x 112 from also matching 1120.
        String x = rows().get(0).m_252754_() + 12 + ",";
        return frame.stream().filter(s -> s.startsWith(x)).map(GameScreenTest::text).collect(Collectors.joining());
    }

    /** The "x,y text" entries of A's printed frame. */
    static List<String> texts(List<String> printed) {
        // Drops the 8-character "A: text " prefix and keeps only A's text entries.
        return printed.stream().filter(s -> s.startsWith("A: text ")).map(s -> s.substring(8)).toList();
    }

    static String text(String entry) {
        // Cuts the "x,y" part before the first space, leaving only the drawn text.
        return entry.substring(entry.indexOf(' ') + 1);
    }

    /** The texts drawn over the card column of the index-th CurveWidget (0: selected player's, 9: own). */
    static List<String> column(List<String> frame, int index) {
        int left = table.widget("A", CurveWidget.class, index).m_252754_();
        return frame.stream().filter(s -> {
            int x = Integer.parseInt(s.substring(0, s.indexOf(',')));
            // The card column is 98 pixels wide from the widget's left edge.
            return x >= left && x < left + 98;
        }).map(GameScreenTest::text).toList();
    }

    /** A value shows translated, without its score digit, possibly cut short ("..."). */
    static boolean showsValue(List<String> texts, CurveType type, String value) {
        // AGE is compared as stored; other values are translated and any leading digits 0 to 4 are
        // removed, e.g. "2Abc" becomes "Abc".
        String full = type == CurveType.AGE ? value : Translate.t(value).replaceAll("^[0-4]+", "");
        // A drawn text may lose its star and "...", and may be a prefix of the full value, so "Ab"
        // matches "Abc"; an empty text is excluded because it would prefix anything.
        return texts.stream().map(s -> s.replaceFirst("^\\*", "").replace("...", "").strip()).anyMatch(s -> type == CurveType.AGE ? s.equals(full) : !s.isEmpty() && full.startsWith(s));
    }
}
