/*
 * Draws a small skip button on the bunker game screen and sends a skip request to the server when
 * it is clicked. The button is unlocked only in a DISCUSSION round, or in a REVEAL round when the
 * local player (f_91074_) is BunkerGameGui.currentPlayer. render, m_6375_ and hovered each check
 * this rule on their own. Once the local player's capability reports isSkip, the button is neither
 * drawn nor clickable. The click handler uses the hover flag that render last stored, so render
 * must run before clicks are judged.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.WidgetBase;
import it.bluebird.mralxart.bunker.client.utils.GuiUtils;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.network.Networking;
import it.bluebird.mralxart.bunker.network.packets.BunkerSkipPacket;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class SkipWidget extends WidgetBase implements ICustomRenderWidget {

    /**
     * Used here only for its greenColor2 value, which tints the tooltip.
     */
    private BunkerGameGui gui;

    /**
     * Stored on each render and read by isHover(), so a click is judged against the mouse position
     * of the last frame drawn.
     */
    private boolean isHovered;

    public SkipWidget(int x, int y, BunkerGameGui gui) {
        // The size of 9 by 7 is the same as the sprite region drawn in render.
        super(x, y, 9, 7);
        this.gui = gui;
    }

    @Override
    public boolean isHover() {
        return isHovered;
    }

    @Override
    public void render(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {

        // After this player has skipped, render stops early: nothing is drawn and isHovered keeps
        // its previous value.
        if (CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).isSkip()) {
            return;
        }

        PoseStack poseStack = guiGraphics.m_280168_();

        ResourceLocation location = new ResourceLocation("bunker", "textures/gui/bunker.png");

        // If f_93618_ is 9, the x term is x + 4.5 - 4.5 = x, and the y term is y - 1.5, which the
        // cast truncates, for example y = 100 gives 98.
        this.isHovered = isHovered((int) (this.m_252754_() + f_93618_ / 2F - 4.5F), (int) (this.m_252907_() + 3.5F - 5), f_93618_, f_93619_, pMouseX, pMouseY);

        // The button stays locked unless one of the two unlock cases below applies. The hover flag
        // above is still updated while it is locked.
        boolean isLocked = true;

        if (BunkerGameGui.roundType.equals(RoundType.REVEAL) && BunkerGameGui.currentPlayer != null && Minecraft.m_91087_().f_91074_ != null && BunkerGameGui.currentPlayer.equals(Minecraft.m_91087_().f_91074_.m_20148_())) {
            isLocked = false;
        } else if (BunkerGameGui.roundType.equals(RoundType.DISCUSSION)) {
            isLocked = false;
        }

        if (!isLocked) {

            poseStack.m_85836_();
            poseStack.m_252880_(this.m_252754_() + f_93618_ / 2F, this.m_252907_() + f_93619_ / 2F, 0);
            guiGraphics.m_280163_(location, -4, -3, 50, 318, 9, 7, 512, 512);
            if (isHovered) {
                // The hover frame is 11x9 and sits one pixel further out on every side, so it
                // surrounds the 9x7 icon.
                guiGraphics.m_280163_(location, -5, -4, 49, 326, 11, 9, 512, 512);
            }
            poseStack.m_85849_();

        }

    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The check uses the isHovered value from the last render, not the mouse coordinates
        // passed to this method.
        if (isHover() && Minecraft.m_91087_().f_91074_ != null) {

            // This check is repeated here because render returns early once the player has
            // skipped, which can leave isHovered set from an earlier frame.
            if (CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).isSkip()) {
                return false;
            }

            // Same unlock rule as render. Both branches send the same packet and play the same
            // press sound. In a locked round the click does nothing.
            if (BunkerGameGui.roundType.equals(RoundType.REVEAL) && BunkerGameGui.currentPlayer != null && BunkerGameGui.currentPlayer.equals(Minecraft.m_91087_().f_91074_.m_20148_())) {
                Networking.sendToServer(new BunkerSkipPacket());
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SCREEN_BUTTON_PRESS.get(), 1F, 0.6F));
            } else if (BunkerGameGui.roundType.equals(RoundType.DISCUSSION)) {
                Networking.sendToServer(new BunkerSkipPacket());
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SCREEN_BUTTON_PRESS.get(), 1F, 0.6F));
            }

        }
        // Returns false whether or not a skip was sent.
        return false;
    }

    @Override
    public void hovered(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {

        // Once the player has skipped, no tooltip is shown, which matches render.
        if (CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).isSkip()) {
            return;
        }

        boolean isLocked = true;

        if (BunkerGameGui.roundType.equals(RoundType.REVEAL) && BunkerGameGui.currentPlayer != null && Minecraft.m_91087_().f_91074_ != null && BunkerGameGui.currentPlayer.equals(Minecraft.m_91087_().f_91074_.m_20148_())) {
            isLocked = false;
        } else if (BunkerGameGui.roundType.equals(RoundType.DISCUSSION)) {
            isLocked = false;
        }


        if (!isLocked) {

            // The tooltip starts with a bold, underlined "skip_timer" title and a blank spacer
            // line. A description line is added below.
            List<MutableComponent> entries = Lists.newArrayList(
                    Component.m_237115_("skip_timer").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.UNDERLINE),
                    Component.m_237113_(" ")
            );

            if (BunkerGameGui.roundType.equals(RoundType.REVEAL) && BunkerGameGui.currentPlayer != null && BunkerGameGui.currentPlayer.equals(Minecraft.m_91087_().f_91074_.m_20148_())) {
                entries.add(Component.m_237115_("skip_timer_description"));
            }

            else if (BunkerGameGui.roundType.equals(RoundType.DISCUSSION)) {
                entries.add(Component.m_237115_("skip_timer_description"));
            }

            else entries.add(Component.m_237115_("inactive"));

            // The tooltip is tinted with gui.greenColor2 and receives the extra value 230.
            GuiUtils.renderTooltip(guiGraphics, new ResourceLocation("bunker", "textures/gui/tooltip.png"), entries, pMouseX, pMouseY, gui.greenColor2.getRGB(), 230);

        }

    }

    /**
     * The body is empty, so nothing is done with the SoundManager passed in. Click sounds are
     * played directly in m_6375_.
     */
    @Override
    public void m_7435_(SoundManager handler) {

    }

}
