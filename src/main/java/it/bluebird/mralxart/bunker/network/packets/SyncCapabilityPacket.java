/*
 * Copies one player's capability data from the server into the matching player entity in the
 * client level.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncCapabilityPacket {
    private final CompoundTag data;

    public SyncCapabilityPacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    /**
     * When the "curve" compound has no keys, an empty compound is sent instead. The client then
     * finds no "uuid" and ignores the packet.
     */
    public SyncCapabilityPacket(CompoundTag data) {
        if (data.m_128469_("curve").m_128431_().isEmpty()) this.data = new CompoundTag();
        else this.data = data;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The UUID is passed only when the "uuid" check succeeds; otherwise null is passed, which
        // handleClient treats as nothing to apply.
        ctx.get().enqueueWork(() -> handleClient(data.m_128403_("uuid") ? data.m_128342_("uuid") : null));
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient(UUID uuid) {
        if (uuid == null) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        Player player = level.m_46003_(uuid);
        if (player == null) return;

        // Any player loaded in the client level can be updated, not only the local one. A missing
        // level or player drops the data.
        CapabilityRegistry.getCap(player).deserializeNBT(data);
    }
}
