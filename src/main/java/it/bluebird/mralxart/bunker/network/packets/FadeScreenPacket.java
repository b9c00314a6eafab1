/*
 * Tells a client to open a FadeScreen for a catastrophe, showing either plain text or a message
 * built from a log entry. The two constructors differ only in payload: one stores the string, the
 * other stores empty text plus the entry. The client handler chooses what to show by checking the
 * logs entry.
 */
package it.bluebird.mralxart.bunker.network.packets;

import it.bluebird.mralxart.bunker.client.gui.FadeScreen;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class FadeScreenPacket {

    private final CompoundTag data;

    public FadeScreenPacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    public FadeScreenPacket(CatastropheType catastropheType, boolean isFinish, String text) {
        CompoundTag tag = new CompoundTag();

        tag.m_128379_("isFinish", isFinish);
        tag.m_128359_("text", text);
        // Stored in lower case, and handleClient upper-cases it again before valueOf, so the round
        // trip yields the same constant.
        tag.m_128359_("type", catastropheType.name().toLowerCase());

        this.data = tag;
    }

    public FadeScreenPacket(CatastropheType catastropheType, boolean isFinish, CompoundTag logs) {
        CompoundTag tag = new CompoundTag();

        tag.m_128379_("isFinish", isFinish);
        tag.m_128359_("text", "");
        tag.m_128365_("logs", logs);
        tag.m_128359_("type", catastropheType.name().toLowerCase());

        this.data = tag;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.data);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        CatastropheType type = CatastropheType.valueOf(data.m_128461_("type").toUpperCase());

        // A non-empty logs entry wins over the text. Its message is the key, with object and
        // object2 as the two arguments. The screen receives the resulting string, not the
        // component.
        if (!data.m_128469_("logs").m_128456_()) {
            CompoundTag entry = data.m_128469_("logs");

            String message = entry.m_128461_("message");
            String object = entry.m_128461_("object");
            String object2 = entry.m_128461_("object2");

            Component component = Component.m_237110_(message, object, object2);

            Minecraft.m_91087_().m_91152_(new FadeScreen(component.getString(), 90, 40, 0, type, data.m_128471_("isFinish")));
        } else {
            // This is the text path, taken when no logs entry was sent. In both branches the
            // finish flag goes to the screen unchanged.
            Minecraft.m_91087_().m_91152_(new FadeScreen(data.m_128461_("text"), 90, 40, 0, type, data.m_128471_("isFinish")));
        }
    }
}
