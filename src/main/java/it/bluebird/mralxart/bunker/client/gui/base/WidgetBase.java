/*
 * Base button with an empty message and empty bodies for its press, render and narration hooks,
 * which subclasses override as needed. It caches the Minecraft client instance in MC at
 * construction. Its sound hook plays a fixed sound event at pitch 1.0 through the SoundManager it
 * is given.
 */
package it.bluebird.mralxart.bunker.client.gui.base;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

public class WidgetBase extends AbstractButton {
    public final Minecraft MC;

    public WidgetBase(int x, int y, int width, int height) {
        super(x, y, width, height, Component.m_237119_());
        MC = Minecraft.m_91087_();
    }
    @Override
    public void m_5691_() {
    }

    @Override
    public void m_87963_(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
    }

    @Override
    public void m_7435_(SoundManager handler) {
        handler.m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    @Override
    protected void m_168797_(NarrationElementOutput narrationElementOutput) {

    }
}
