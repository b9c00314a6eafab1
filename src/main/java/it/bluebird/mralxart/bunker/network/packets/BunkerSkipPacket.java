/*
 * A message with no payload, sent from client to server; its handler passes the sending player to
 * the game's castSkip.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.games.BunkerGame;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no data: the sender is the player who skips or confirms.
 */
public class BunkerSkipPacket {

    public BunkerSkipPacket() {
    }

    public BunkerSkipPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // The game call is queued to run later, while the packet is marked handled at once, before
        // that work runs.
        ctx.get().enqueueWork(() -> {
            BunkerGame game = BunkerGame.get();
            game.castSkip(ctx.get().getSender());
        });
        ctx.get().setPacketHandled(true);
        return true;
    }
}
