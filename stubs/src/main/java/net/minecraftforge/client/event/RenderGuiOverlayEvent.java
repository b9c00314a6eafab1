// Stand-in for Forge's net.minecraftforge.client.event.RenderGuiOverlayEvent (the Post phase only).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Carries only the graphics and partial tick, without the window or overlay that Forge's event
 * has.
 */
public class RenderGuiOverlayEvent {
    private final GuiGraphics guiGraphics;
    private final float partialTick;

    protected RenderGuiOverlayEvent(GuiGraphics guiGraphics, float partialTick) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics guiGraphics, float partialTick) {
            super(guiGraphics, partialTick);
        }
    }
}
