/*
 * Asks the server to start a game at a block position chosen on the client, sending the position
 * as three integers.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.games.BunkerGame;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BunkerStartPacket {

    private final CompoundTag data;

    public BunkerStartPacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    public BunkerStartPacket(BlockPos blockPos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("posX", blockPos.m_123341_());
        tag.m_128405_("posY", blockPos.m_123342_());
        tag.m_128405_("posZ", blockPos.m_123343_());

        this.data = tag;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    /**
     * The position is rebuilt from "posX", "posY" and "posZ" on the main thread and passed to
     * startGame. The sender is never read, so which player asked has no effect here.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            BlockPos pos = new BlockPos(data.m_128451_("posX"), data.m_128451_("posY"), data.m_128451_("posZ"));
            BunkerGame game = BunkerGame.get();
            game.startGame(pos);
        });
        ctx.get().setPacketHandled(true);
        return true;
    }
}
