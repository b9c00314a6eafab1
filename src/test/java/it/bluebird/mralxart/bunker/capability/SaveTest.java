/*
 * Checks persistence in three layers. The first is the bunker world data written to disk for each
 * dimension and loaded again on a restart. The second is a player's capability surviving a leave
 * and rejoin, and the third is the game's own tag round trip. All tests share one temporary game
 * directory, and each host restart reads whatever that directory holds.
 */
package it.bluebird.mralxart.bunker.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveTest {
    /** One game directory for the class. */
    @TempDir
    static Path dir;

    @Test
    void saveWritesEachDimensionKeepingTheOldFileAndLoadReadsItBack() throws IOException {
        Table table = Table.set(dir, "A");
        // There are two saves around a game start: the first records no game and the second a
        // running one, moving the first file to .old.
        table.run("A /bunker clear", "save", "A /bunker startGame", "save");

        File worldData = dir.resolve("world").resolve("data").resolve("world_data").toFile();
        for (String dimension : new String[]{"overworld", "the_nether", "the_end"}) {
            assertTrue(new File(worldData, dimension + ".dat").isFile(), dimension);
        }
        assertTrue(NbtIo.m_128937_(new File(worldData, "overworld.dat")).m_128469_("bunker").m_128471_("isGameRunning"));
        assertFalse(NbtIo.m_128937_(new File(worldData, "overworld.dat.old")).m_128469_("bunker").m_128471_("isGameRunning"));

        // Clearing changes only the in-memory game; restarting from the same directory reloads the
        // saved running game.
        table.run("A /bunker clear");
        assertFalse(BunkerGame.get().isGameRunning);
        Host.start(dir);
        assertTrue(BunkerGame.get().isGameRunning);

        // Another world, opened next, saves in its own folder and leaves this world's files alone.
        Host other = Host.start(dir.resolve("other"));
        other.run("/bunker clear");
        other.run("save");
        assertTrue(NbtIo.m_128937_(new File(worldData, "overworld.dat")).m_128469_("bunker").m_128471_("isGameRunning"));
    }

    @Test
    void characteristicsComeBackWhenThePlayerJoinsAgain() {
        Table table = Table.set(dir, "A", "B");
        BunkerCapability cap = table.cap("A");
        cap.getCurve().put(CurveType.AGE, "47");
        cap.getLocked().put(CurveType.AGE, false);
        cap.getChanged().add(CurveType.AGE);
        cap.getFavored().add(table.player("B").m_20148_());
        cap.setActionCard(ActionCard.CURE_OWN_DISEASE);
        cap.setSurvivalRate(40);
        // before is a copy made through the tag, so the comparison does not depend on cap still
        // being the player's object after the rejoin.
        BunkerCapability before = new BunkerCapability();
        before.deserializeNBT(cap.serializeNBT());

        table.run("leave A", "join A");

        // The capability fetched after rejoining must equal that copy field by field.
        assertEquals(before, table.cap("A"));
    }

    @Test
    void gameNbtKeepsRunningFlagRoundCatastropheOnlinePlayersVotesAndAbstentions() {
        Table table = Table.set(dir, "A", "B");
        UUID a = table.player("A").m_20148_();
        UUID b = table.player("B").m_20148_();
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("isGameRunning", true);
        tag.m_128405_("currentRound", 3);
        tag.m_128359_("catastropheType", "BLACK_DEATH");
        ListTag players = new ListTag();
        players.add(StringTag.m_129297_(a.toString()));
        // The random UUID belongs to no online player, so saving drops it while A and B keep their
        // order.
        players.add(StringTag.m_129297_(UUID.randomUUID().toString()));
        players.add(StringTag.m_129297_(b.toString()));
        tag.m_128365_("players", players);
        CompoundTag votes = new CompoundTag();
        votes.m_128405_(b.toString(), 2);
        tag.m_128365_("votes", votes);
        CompoundTag abstentions = new CompoundTag();
        abstentions.m_128405_(a.toString(), 1);
        tag.m_128365_("abstentions", abstentions);

        // A fresh game object rather than BunkerGame.get(), so the host's game is not touched.
        BunkerGame game = new BunkerGame();
        game.deserializeNBT(tag);
        CompoundTag saved = game.serializeNBT();

        assertTrue(saved.m_128471_("isGameRunning"));
        assertEquals(3, saved.m_128451_("currentRound"));
        assertEquals("BLACK_DEATH", saved.m_128461_("catastropheType"));
        ListTag online = saved.m_128437_("players", 8);
        assertEquals(2, online.size());
        assertEquals(a.toString(), online.m_128778_(0));
        assertEquals(b.toString(), online.m_128778_(1));
        // Votes and abstentions are keyed by UUID string, and their counts survive the trip.
        assertEquals(2, saved.m_128469_("votes").m_128451_(b.toString()));
        assertEquals(1, saved.m_128469_("abstentions").m_128451_(a.toString()));
    }
}
