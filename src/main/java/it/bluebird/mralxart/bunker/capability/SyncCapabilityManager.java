/*
 * Forge-bus handlers that send each player's BunkerCapability to clients and keep game state in a
 * file beside the world. Respawn and dimension change resend a player's data to that player only.
 * Login sends the new player's data to everyone, then sends every online player's data to the new
 * player. Each packet holds the capability's NBT plus a "uuid" entry for whose data it is. The
 * level save and load handlers use read and save to store BunkerGame.get() state in a
 * per-dimension .dat file.
 */
package it.bluebird.mralxart.bunker.capability;

import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.network.Networking;
import it.bluebird.mralxart.bunker.network.packets.SyncCapabilityPacket;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber()
public class SyncCapabilityManager {

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        sync(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // syncAll pushes the joining player's data to every listed player; the loop then gives the
        // joining player each other player's data. The cast assumes the login entity is a
        // ServerPlayer.
        syncAll(event.getEntity());
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_())
            SyncCapabilityManager.syncPlayer((ServerPlayer) event.getEntity(), player);
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        sync(event.getEntity());
    }

    /**
     * sync, syncAll and syncPlayer share one guard: they return false without sending when the
     * level reports m_5776_ or the player is not a ServerPlayer, and return true once packets are
     * sent.
     */
    public static boolean sync(Player player) {
        if (player.m_9236_().m_5776_()) {
            return false;
        }

        if (player instanceof ServerPlayer) {
            CompoundTag compoundTag = CapabilityRegistry.getCap(player).serializeNBT();
            compoundTag.m_128362_("uuid", player.m_20148_());

            Networking.sendToClient((ServerPlayer) player, new SyncCapabilityPacket(compoundTag));
            return true;
        }
        return false;
    }

    /**
     * Serializes once and reuses the same tag in every recipient's packet.
     */
    public static boolean syncAll(Player player) {
        if (player.m_9236_().m_5776_()) {
            return false;
        }

        if (player instanceof ServerPlayer) {
            BunkerCapability cap = CapabilityRegistry.getCap(player);

            CompoundTag compoundTag = cap.serializeNBT();
            compoundTag.m_128362_("uuid", player.m_20148_());

            PlayerList list = ServerLifecycleHooks.getCurrentServer().m_6846_();

            for (ServerPlayer serverPlayer : list.m_11314_())
                Networking.sendToClient(serverPlayer, new SyncCapabilityPacket(compoundTag));
            return true;
        }
        return false;
    }

    /**
     * target receives the capability of data; the two may be the same player.
     */
    public static boolean syncPlayer(ServerPlayer target, Player data) {
        if (data.m_9236_().m_5776_()) {
            return false;
        }

        if (data instanceof ServerPlayer) {
            CompoundTag compoundTag = CapabilityRegistry.getCap(data).serializeNBT();
            compoundTag.m_128362_("uuid", data.m_20148_());

            Networking.sendToClient(target, new SyncCapabilityPacket(compoundTag));
            return true;
        }
        return false;
    }

    /**
     * Files go to <world dir>/data/world_data/<dimension key m_135815_>.dat, so each world keeps
     * its own.
     */
    public static Path PATH = Path.of("data");

    /**
     * LOWEST priority runs this after other save listeners. The file name comes from the level's
     * dimension key, so each saved level writes its own copy of whatever BunkerGame.get() holds at
     * that moment.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void save(LevelEvent.Save event) {
        if(event.getLevel().m_5776_()) return;

        // Both data and world_data are created when missing, before the file is written.
        File dirs = ServerLifecycleHooks.getCurrentServer().m_129843_(LevelResource.f_78182_).resolve(PATH).toFile();
        if(!dirs.isDirectory()) {
            dirs.mkdirs();
        }

        File worldDataDir = new File(dirs, "world_data");
        if(!worldDataDir.isDirectory()) {
            worldDataDir.mkdirs();
        }

        File worldFile = new File(worldDataDir, ((Level) event.getLevel()).m_46472_().m_135782_().m_135815_() + ".dat");

        CompoundTag worldData = new CompoundTag();
        // Game state sits under "bunker" so load can read it back with the same key.
        worldData.m_128365_("bunker", BunkerGame.get().serializeNBT());

        save(worldData, worldFile);

        System.out.println("Бункер сохранён в файл: " + worldFile.getAbsolutePath());
    }

    /**
     * HIGHEST priority runs this before other load listeners, so BunkerGame.get() is filled from
     * the level's file before they react.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void load(LevelEvent.Load event) {
        if (event.getLevel().m_5776_()) return; // выходим на клиенте

        File dir = ServerLifecycleHooks.getCurrentServer().m_129843_(LevelResource.f_78182_).resolve(PATH).toFile();
        File worldDataDir = new File(dir, "world_data");
        File worldFile = new File(worldDataDir, ((Level) event.getLevel()).m_46472_().m_135782_().m_135815_() + ".dat");

        if (worldFile.isFile()) {
            CompoundTag worldData = read(worldFile);
            // A null from read, on a missing file or IOException, skips loading and leaves the
            // current game state unchanged.
            if (worldData != null) {
                BunkerGame.get().deserializeNBT(worldData.m_128469_("bunker"));
                System.out.println("Данные бункера загружены из файла: " + worldFile.getAbsolutePath());
            }
        }
    }

    /**
     * Returns null for a missing file or after an IOException, whose stack trace is printed;
     * callers must check for null.
     */
    public static CompoundTag read(File in) {
        CompoundTag read = null;

        try {
            read = in.isFile() ? NbtIo.m_128937_(in) : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return read;
    }

    /**
     * Keeps one backup: any existing out.old is deleted, the current out is renamed to out.old,
     * then nbt is written to out. Example: saving x.dat twice leaves the first write in x.dat.old.
     * Returns false only when an IOException is thrown.
     */
    public static boolean save(CompoundTag nbt, File out) {
        try {
            File old = new File(out.getAbsolutePath() + ".old");
            if (old.isFile()) old.delete();
            if (out.isFile()) out.renameTo(old);

            NbtIo.m_128944_(nbt, out);
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        }
    }
}
