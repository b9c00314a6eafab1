/*
 * Carries a round timer, its cap and a list of player UUID strings to the client in one compound
 * tag. The first constructor packs the three values under keys, toBytes writes the tag, and the
 * buffer constructor reads it back. On receipt, handle queues handleClient onto the client's main
 * thread. handleClient copies time and timeCap into static fields of BunkerGameGui, plays a sound
 * when little time is left, and rebuilds votePlayers from the list.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncTimerPacket {
    private final CompoundTag data;

    public SyncTimerPacket(int time, int timeCap, ListTag tag) {
        this.data = new CompoundTag();
        data.m_128365_("players", tag);
        data.m_128405_("time", time);
        data.m_128405_("timeCap", timeCap);
    }

    public SyncTimerPacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    /**
     * Returning true marks the packet as handled, and all GUI state is changed only inside the
     * queued task.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(this::handleClient);
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        BunkerGameGui.timer = data.m_128451_("time");

        // At 10 or below, including zero and negative values, each arriving packet plays the alert
        // again.
        if (BunkerGameGui.timer <= 10) {
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.TIMER_2.get(), 1.0F, 0.8F));
        }

        BunkerGameGui.timerCap = data.m_128451_("timeCap");

        // The list is cleared before refilling, so entries that are not string tags are skipped
        // and a missing list leaves votePlayers empty.
        BunkerGameGui.votePlayers.clear();
        // 8 is the NBT string tag type
        ListTag playerList = data.m_128437_("players", 8);

        for (Tag tag : playerList) {
            if (tag instanceof StringTag stringTag) {
                // UUID.fromString throws on a malformed string, which stops the loop with the list
                // only partly rebuilt.
                BunkerGameGui.votePlayers.add(UUID.fromString(stringTag.m_7916_()));
            }
        }

    }
}
