// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: draws nothing, records each string drawn and where.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    /** Every string drawn so far, one "x,y text" line each, x and y on screen (the pose's translate and scale applied). */
    public List<String> drawn() {
        return drawn;
    }

    /**
     * Draws nothing here, unlike Minecraft, which blits this texture region.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /**
     * Fills nothing here, unlike Minecraft, which fills this rectangle with the colour.
     */
    public void m_285944_(RenderType renderType, int minX, int minY, int maxX, int maxY, int color) {
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        record(text.text(), x, y);
        return x + font.m_92724_(text);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record(text, x, y);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        record(text.getString(), x, y);
        return x + font.m_92852_(text);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    private void record(String text, int x, int y) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        drawn.add(Math.round(at.x) + "," + Math.round(at.y) + " " + text);
    }
}
