/*
 * Draws one of two paging arrows for the game screen's player list and moves that list to the next
 * or previous section when clicked. The arrow only appears, and clicks only act, when the count of
 * current plus departed players is above nine; render and the click handler each test this on
 * their own. Render computes the hover state, which the click handler reads through isHover.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker;

import com.mojang.blaze3d.vertex.PoseStack;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.WidgetBase;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;

public class ListWidget extends WidgetBase implements ICustomRenderWidget {
    private BunkerGameGui gui;
    private boolean isHovered;
    /**
     * True for the forward arrow, false for the back arrow; it picks both the sprite column and
     * which section call a click makes.
     */
    private boolean isNext;
    public ListWidget(int x, int y, BunkerGameGui gui, boolean isNext) {
        // Fixed 10×6 size, matching the arrow sprites.
        super(x, y, 10, 6);
        this.gui = gui;
        this.isNext = isNext;
    }

    @Override
    public boolean isHover()
    {
        return isHovered;
    }

    @Override
    public void render(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        PoseStack poseStack = guiGraphics.m_280168_();
        ResourceLocation location = new ResourceLocation("bunker", "textures/gui/bunker.png");

        // With the fixed 10 px width the box starts at the left edge plus 0.5 and the top minus
        // 1.5, truncated to int.
        isHovered = this.isHovered((int) (this.m_252754_() + f_93618_/2f - 4.5f), (int) (this.m_252907_() + 3.5f - 5), f_93618_, f_93619_, pMouseX, pMouseY);
        // Hidden while at most nine players exist, current and departed together; e.g. 7 present
        // and 3 gone gives 10, so the arrow shows.
        boolean isLocked = BunkerGameGui.players.size() + BunkerGameGui.leavePlayers.size() <= 9;
        // The next arrow's sprite sits 13 px further right on the sheet than the previous arrow's.
        int xOff = isNext ? 13 : 0;

        if (!isLocked)
        {
            poseStack.m_85836_();
            poseStack.m_252880_(this.m_252754_() + f_93618_/2f, this.m_252907_() + f_93619_/2f, 0);
            // Two sprites are layered at the same spot, then a 12×8 highlight one px larger on
            // every side is drawn while hovered.
            guiGraphics.m_280163_(location, -1, -3, 25 + xOff, 291,10, 6, 512, 512);
            guiGraphics.m_280163_(location,-1, -3, 25 + xOff, 300, 10, 6, 512, 512);
            if (isHovered) guiGraphics.m_280163_(location,-2, -4, 24 + xOff, 309,12, 8, 512, 512);
            poseStack.m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Repeats the render count check, so a hidden arrow ignores clicks even if its hover flag
        // is still set; the method returns false either way.
        if (isHover() && Minecraft.m_91087_().f_91074_ != null && BunkerGameGui.players.size() + BunkerGameGui.leavePlayers.size() > 9)
        {
            // The section is changed on the open screen, which rebuilds its rows on the next render.
            if (isNext)
            {
                gui.nextSection();
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SMALL_BUTTON_PRESS.get(), 1.0F, 1.6F));

            } else {
                gui.previousSection();
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SMALL_BUTTON_PRESS.get(), 1.0F, 1.6F));
            }
        }
        return false;
    }

    /**
     * Left empty, so nothing is played through the given sound manager here; the click handler
     * plays the press sound itself.
     */
    @Override
    public void m_7435_(SoundManager handler) {

    }
}
