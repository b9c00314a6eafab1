package it.bluebird.mralxart.bunker.client.utils;

import com.mojang.blaze3d.vertex.PoseStack;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

public class GuiUtils {
    /**
     * Draws the text in color2 over a one-pixel shadow in color1.
     */
    public static void drawStringShadow(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color1, int color2) {
        guiGraphics.m_280056_(font, text, x + 1, y + 1, color1, false);
        guiGraphics.m_280056_(font, text, x, y, color2, false);
    }

    public static void drawStringShadow(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int color1, int color2) {
        guiGraphics.m_280614_(font, text, x + 1, y + 1, color1, false);
        guiGraphics.m_280614_(font, text, x, y, color2, false);
    }

    public static void drawCenteredStringShadow(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color1, int color2) {
        drawStringShadow(guiGraphics, font, text, x - font.m_92895_(text) / 2, y, color1, color2);
    }

    public static boolean isHovered(int x, int y, int width, int height, int mouseX, int mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * The half-scale tooltip that BunkerGameGui draws for its logs: the lines wrap at maxWidth on
     * screen, sit in the textured border beside the mouse and are centred on it vertically.
     */
    public static void renderTooltip(GuiGraphics guiGraphics, ResourceLocation texture, List<MutableComponent> textList, int mouseX, int mouseY, int color, int maxWidth) {
        Font font = Minecraft.m_91087_().f_91062_;
        List<FormattedCharSequence> list = new ArrayList<>();
        int width = 0;

        for (MutableComponent component : textList) {
            int i = (font.m_92852_(component) + 4) / 2;
            if (i > width) {
                width = Math.min(i, maxWidth);
            }
            list.addAll(font.m_92923_(component, maxWidth * 2));
        }

        int height = Math.round(5.0f * list.size());
        int x = mouseX + 1;
        int y = (mouseY - height / 2) - 9;

        PoseStack m = guiGraphics.m_280168_();
        m.m_85836_();
        BunkerGameGui.drawTexturedTooltipBorder(guiGraphics, texture, width, height, x, y);

        m.m_85841_(0.5f, 0.5f, 0.5f); m.m_252880_(0.0f, 0.0f, 1000.0f);
        int rY = 0;
        for (FormattedCharSequence line : list) {
            guiGraphics.m_280649_(font, line, (x + 10) * 2, (y + 9 + rY) * 2, color, false);
            rY += 5;
        }
        m.m_85849_();
    }

    /**
     * Repeats the width x height sprite at u, v along length pixels to the right of x, y; the
     * last copy is cut to fit.
     */
    public static void drawLineFromSprite(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight, int length) {
        for (int i = 0; i < length; i += width) {
            guiGraphics.m_280163_(texture, x + i, y, u, v, Math.min(width, length - i), height, textureWidth, textureHeight);
        }
    }

    /**
     * The player's model, facing forward, with its feet at x, y.
     */
    public static void renderEntityInInventory(GuiGraphics guiGraphics, int x, int y, int scale, Player player) {
        InventoryScreen.m_274545_(guiGraphics, x, y, scale, 0.0f, 0.0f, player);
    }
}
