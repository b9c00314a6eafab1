/*
 * Adds or removes one UUID in the sending player's favored list on the server, then syncs that
 * capability back to the sender's client.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.capability.SyncCapabilityManager;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BunkerFavoredPacket {

    private final CompoundTag data;

    public BunkerFavoredPacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    /**
     * The UUID travels as a string under "uuid". The "isDelete" flag chooses removal over
     * addition.
     */
    public BunkerFavoredPacket(UUID selected, boolean deleted) {
        data = new CompoundTag();

        data.m_128379_("isDelete", deleted);
        data.m_128359_("uuid", selected.toString());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) {
                // The list is changed in place and then set back on the capability, after which
                // SyncCapabilityManager.sync pushes the new state to the sender.
                List<UUID> list = CapabilityRegistry.getCap(sender).getFavored();

                // Removal takes out one matching entry and does nothing when there is none. The
                // add branch has no presence check, so sending the same UUID twice stores it twice
                // if the list allows repeats.
                if (data.m_128471_("isDelete")) {
                    list.remove(UUID.fromString(data.m_128461_("uuid")));
                } else {
                    list.add(UUID.fromString(data.m_128461_("uuid")));
                }

                CapabilityRegistry.getCap(sender).setFavored(list);
                SyncCapabilityManager.sync(sender);
            }
        });

        ctx.get().setPacketHandled(true);
        return true;
    }
}
