/*
 * Delivers the server's game-state snapshot to the client and copies it into BunkerGameGui's
 * static fields, replacing the player lists and log lines each time. The work is queued to the
 * main thread and done in a client-only method. Several steps compare new values with old ones,
 * and those comparisons decide whether the GUI is flagged for a rebuild or a button animation.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class BunkerLogsPacket {
    private final CompoundTag data;

    public BunkerLogsPacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    /**
     * Takes a compound built by the caller. Its keys must match those handleClient reads, such as
     * "logs", "round", "players" and "currentPlayer".
     */
    public BunkerLogsPacket(CompoundTag logs) {
        this.data = logs;
    }


    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    /**
     * All state changes happen later in handleClient, on the main thread.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(this::handleClient);
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Without a local player the snapshot is dropped, and the GUI fields keep their previous
        // values.
        if (player == null) return;

        // 10 = compound tag type
        ListTag gameLogs = this.data.m_128437_("logs", 10);
        BunkerGameGui.round = data.m_128451_("round");
        BunkerGameGui.space = data.m_128451_("space");


        //region RoundType
        if (!data.m_128461_("roundType").isEmpty() && !data.m_128461_("roundType").equalsIgnoreCase(BunkerGameGui.roundType.name)) {
            BunkerGameGui.roundType = RoundType.valueOf(data.m_128461_("roundType").toUpperCase());
            BunkerGameGui.rebuild = true;
        }
        //endregion

        //region Current Player
        if (!data.m_128342_("currentPlayer").equals(BunkerGameGui.currentPlayer)) {
            BunkerGameGui.currentPlayer = data.m_128342_("currentPlayer");
            BunkerGameGui.buttonAnim = true;

            if (Minecraft.m_91087_().f_91073_ != null && Minecraft.m_91087_().f_91073_.m_46003_(BunkerGameGui.currentPlayer) != null) {
                BunkerGameGui.name = Minecraft.m_91087_().f_91073_.m_46003_(BunkerGameGui.currentPlayer).m_7755_().getString();
            }
            // During a REVEAL round with the game screen open, the selection follows the current
            // player.
            if (BunkerGameGui.roundType.equals(RoundType.REVEAL) && Minecraft.m_91087_().f_91080_ instanceof BunkerGameGui)
                ((BunkerGameGui) Minecraft.m_91087_().f_91080_).selectedPlayer = BunkerGameGui.currentPlayer;
        }
        //endregion

        BunkerGameGui.isGameRunning = data.m_128471_("isGameRunning");
        if (!data.m_128461_("catastropheType").isEmpty()) {
            BunkerGameGui.catastropheType = CatastropheType.valueOf(data.m_128461_("catastropheType").toUpperCase());
        }

        //region Players
        int size = BunkerGameGui.players.size();
        BunkerGameGui.players.clear();

        // 8 = string tag type
        ListTag listPlayer = data.m_128437_("players", 8);
        int newSize = listPlayer.size();

        for (Tag tag : listPlayer) {
            if (tag instanceof StringTag strTag) {
                UUID playerUUID = UUID.fromString(strTag.m_7916_());
                BunkerGameGui.players.add(playerUUID);

                // Names are cached only for players the GUI can resolve with a non-empty name.
                // Entries for other players remain from earlier snapshots.
                if (BunkerGameGui.getPlayerByUUID(playerUUID) != null && !BunkerGameGui.getPlayerByUUID(playerUUID).m_7755_().getString().isEmpty()) {
                    BunkerGameGui.names.put(playerUUID, BunkerGameGui.getPlayerByUUID(playerUUID).m_7755_().getString());
                }
            }
        }

        BunkerGameGui.playersNoCap.clear();
        listPlayer = data.m_128437_("playersNoCap", 8);
        for (Tag tag : listPlayer) {
            if (tag instanceof StringTag strTag) {
                BunkerGameGui.playersNoCap.add(UUID.fromString(strTag.m_7916_()));
            }
        }

        int leaveSize = BunkerGameGui.leavePlayers.size();
        BunkerGameGui.leavePlayers.clear();
        listPlayer = data.m_128437_("leavePlayers", 8);
        for (Tag tag : listPlayer) {
            if (tag instanceof StringTag strTag) {
                BunkerGameGui.leavePlayers.add(UUID.fromString(strTag.m_7916_()));
            }
        }

        // A size change in either list, or the end-game round, sets rebuild. For example, 5
        // players before and 4 now rebuilds, and so does 0 leavers before and 1 now. A swap that
        // keeps both counts equal does not.
        if (size != newSize) BunkerGameGui.rebuild = true;
        // listPlayer now holds the "leavePlayers" list, so this compares the old and new leaver
        // counts.
        if (leaveSize != listPlayer.size()) BunkerGameGui.rebuild = true;
        if (BunkerGameGui.roundType.equals(RoundType.END_GAME)) BunkerGameGui.rebuild = true;
        //endregion

        //region Logs
        BunkerGameGui.gameLogs.clear();
        for (int i = 0; i < gameLogs.size(); i++) {
            CompoundTag entry = gameLogs.m_128728_(i);

            String message = entry.m_128461_("message");
            String object = entry.m_128461_("object");
            String object2 = entry.m_128461_("object2");
            boolean prefix = entry.m_128471_("prefix");

            // With prefix set, a message "vote" becomes the key "logs.vote". object and object2
            // are passed as the two arguments.
            Component component = Component.m_237110_((prefix ? "logs." : "") + message, object, object2);

            BunkerGameGui.gameLogs.add(component);
        }
        //endregion
    }

}
