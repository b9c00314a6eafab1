/*
 * Carries the UUID of the player an action card targets from client to server, where the game
 * applies the sender's current card to that target.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BunkerActionPacket {

    private final CompoundTag data;

    public BunkerActionPacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    /**
     * Stores the target under the "player" key, which handle reads back.
     */
    public BunkerActionPacket(UUID hit) {
        CompoundTag tag = new CompoundTag();

        tag.m_128362_("player", hit);

        this.data = tag;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    /**
     * Packets without a sending player are dropped. The card is taken from the sender's capability
     * when the packet arrives. castActionCard then runs on the main thread with the sender's UUID,
     * the target and that card.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) return;

        UUID hit = data.m_128342_("player");
        ActionCard actionCard = CapabilityRegistry.getCap(player).getActionCard();

        ctx.get().enqueueWork(() -> {
            BunkerGame game = BunkerGame.get();
            game.castActionCard(player.m_20148_(), hit, actionCard);
        });
        ctx.get().setPacketHandled(true);
    }
}
