/*
 * Sends the UUID of the player a client votes for to the server, which records it through the game
 * along with the sender.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.games.BunkerGame;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BunkerVotePacket {
    private final CompoundTag data;

    public BunkerVotePacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    public BunkerVotePacket(UUID hit) {
        CompoundTag tag = new CompoundTag();

        tag.m_128362_("vote", hit);

        this.data = tag;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    /**
     * Queued to the main thread. The sender from the context goes to castVote unchecked, together
     * with the UUID stored under "vote".
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            BunkerGame game = BunkerGame.get();
            game.castVote(ctx.get().getSender(), data.m_128342_("vote"));
        });
        ctx.get().setPacketHandled(true);
        return true;
    }
}
