package it.bluebird.mralxart.bunker.client.gui.base;

import it.bluebird.mralxart.bunker.client.utils.GuiUtils;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Widgets that the bunker screens draw themselves: render every frame, then hovered for the one
 * under the mouse, after everything else.
 */
public interface ICustomRenderWidget {
    void render(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY);

    default void hovered(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
    }

    /**
     * The hover state kept by the last render.
     */
    default boolean isHover() {
        return false;
    }

    default boolean isHovered(int mouseX, int mouseY) {
        return isHover();
    }

    default boolean isHovered(int x, int y, int width, int height, int mouseX, int mouseY) {
        return GuiUtils.isHovered(x, y, width, height, mouseX, mouseY);
    }
}
