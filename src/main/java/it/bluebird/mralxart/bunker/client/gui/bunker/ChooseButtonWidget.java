/*
 * A 58x26 button that draws one of two sprites from the choose GUI sheet, picked by the choose
 * flag, with a 60x28 highlight under the mouse. Activating it plays a press sound at pitch 1.6 and
 * clears the current screen. When choose is false and a local player exists, it also sends a
 * BunkerStartPacket built from that player.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker;

import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.WidgetBase;
import it.bluebird.mralxart.bunker.client.utils.GuiUtils;
import it.bluebird.mralxart.bunker.network.Networking;
import it.bluebird.mralxart.bunker.network.packets.BunkerStartPacket;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;

public class ChooseButtonWidget extends WidgetBase implements ICustomRenderWidget {
    /**
     * Picks sprite column 0 when true and 59 when false, and decides whether activation sends the
     * start packet.
     */
    private boolean choose;

    public ChooseButtonWidget(int pX, int pY, boolean choose) {
        super(pX, pY, 58, 26);
        this.choose = choose;
    }

    @Override
    public boolean isHover() {
        return false;
    }

    @Override
    public void render(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        ResourceLocation location = new ResourceLocation("bunker", "textures/gui/choose_gui.png");

        guiGraphics.m_280168_().m_85836_();

        guiGraphics.m_280168_().m_252880_( this.m_252754_() + this.f_93618_ / 2.0F, this.m_252907_() + this.f_93619_ / 2.0F, 0.0F);
        guiGraphics.m_280163_(location, -29, -13, choose ? 0: 59, 89, 58, 26, 512, 512);
        // The test box starts at the centre minus 29 and 13, which with a 58x26 size is exactly
        // the widget's bounds; the highlight starts one pixel further out on each side.
        if(GuiUtils.isHovered((int) (this.m_252754_() + this.f_93618_ / 2.0F) - 29, (int) (this.m_252907_() + this.f_93619_ / 2.0F) - 13, this.f_93618_, this.f_93619_, pMouseX, pMouseY))
            guiGraphics.m_280163_(location, -30, -14, choose ? 0: 61, 116, 60, 28, 512, 512);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_5691_() {
        super.m_5691_();
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.BIG_BUTTON_PRESS.get(), 1.0F, 1.6F));

        // The packet needs a local player; if choose is false and there is none, only the sound
        // plays.
        if(!choose && Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().m_91152_(null);
            Networking.sendToServer(new BunkerStartPacket(Minecraft.m_91087_().f_91074_.m_20097_()));
        }else if(choose)
            Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Left empty so that the base class's click sound does not play on top of the pitch-1.6 press
     * sound.
     */
    @Override
    public void m_7435_(SoundManager handler) {
    }
}
