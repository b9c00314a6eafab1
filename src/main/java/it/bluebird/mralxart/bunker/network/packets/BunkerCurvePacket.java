/*
 * Sends an ordered list of CurveType values from client to server as their enum names. On arrival
 * it rebuilds the list and hands it to the game together with the sender.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BunkerCurvePacket {
    private final CompoundTag data;

    public BunkerCurvePacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    /**
     * The string list keeps the input order, so the server sees the same sequence.
     */
    public BunkerCurvePacket(List<CurveType> curve) {
        CompoundTag tag = new CompoundTag();
        ListTag listTag = new ListTag();

        for (CurveType c : curve) {
            listTag.add(StringTag.m_129297_(c.name()));
        }

        tag.m_128365_("curve", listTag);
        this.data = tag;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 8 = string tag type
            ListTag listCurve = data.m_128437_("curve", 8);

            List<CurveType> curve = new ArrayList<>();

            for (Tag c : listCurve) {
                // toUpperCase lets lower-case names through. A name matching no constant makes
                // valueOf throw IllegalArgumentException inside the queued work.
                curve.add(CurveType.valueOf(c.m_7916_().toUpperCase()));
            }

            BunkerGame game = BunkerGame.get();
            // The sender from the context is passed on as is, so castCurve receives whatever the
            // context reports.
            game.castCurve(ctx.get().getSender(), curve);
        });
        ctx.get().setPacketHandled(true);
    }
}
