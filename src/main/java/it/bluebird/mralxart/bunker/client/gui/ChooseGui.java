/*
 * Shows a confirmation panel for starting or ending a game, with two ChooseButtonWidget instances
 * below its centre. BunkerGameGui.isGameRunning picks which set of keys is shown. m_7856_ places
 * the buttons relative to the centre of f_96543_ by f_96544_. m_88315_ draws the background
 * texture, then the wrapped text at half scale, then each listener that is an ICustomRenderWidget
 * button. Text size and position are worked out again on every m_88315_ call, so no layout state
 * is kept between frames.
 */
package it.bluebird.mralxart.bunker.client.gui;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;

import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomScaledGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ChooseButtonWidget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class ChooseGui extends Screen implements ICustomScaledGui {

    public ChooseGui() {
        super(Component.m_237119_());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // Both buttons share y, one 60 units left of centre and one 2 units right of it; the
        // boolean passed in is the only difference between them here.
        int x1 = centerX - 30 * 2;
        int x2 = centerX + 1 * 2;
        int y = centerY + 4;

        m_142416_(new ChooseButtonWidget(x1, y, true));
        m_142416_(new ChooseButtonWidget(x2, y, false));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partTicks) {
        m_280273_(guiGraphics);
        PoseStack poseStack = guiGraphics.m_280168_();

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        List<FormattedCharSequence> list = Lists.newArrayList();
        int currentMaxWidth = 0;

        List<MutableComponent> hints;
        // Both branches build the same shape: a bold underlined title, a single-space spacer, then
        // two more keys, so four components are always wrapped below.
        if (BunkerGameGui.isGameRunning) {
            hints = Lists.newArrayList(Component.m_237115_("game_end_confirm").m_130940_(ChatFormatting.BOLD)
                            .m_130940_(ChatFormatting.UNDERLINE), Component.m_237113_(" "));
            hints.add(Component.m_237115_("game_end_warning"));
            hints.add(Component.m_237115_("game_end_sure"));
        } else {
            hints = Lists.newArrayList(Component.m_237115_("game_start_confirm").m_130940_(ChatFormatting.BOLD)
                    .m_130940_(ChatFormatting.UNDERLINE), Component.m_237113_(" "));
            hints.add(Component.m_237115_("game_start_info"));
            hints.add(Component.m_237115_("game_start_warning"));
        }

        for (MutableComponent mutableComponent : hints) {
            // This is half the measured width plus 4, capped at 100, so currentMaxWidth never
            // exceeds 100. For example, a measure of 250 gives 127 and is stored as 100, while a
            // measure of 60 gives 32.
            int newWidth = (Minecraft.m_91087_().f_91062_.m_92852_(mutableComponent) + 4) / 2;
            if (newWidth > currentMaxWidth) {
                currentMaxWidth = Math.min(newWidth, 50 * 2);
            }

            // Wrapping at 232 lets one component yield several lines, and each line adds 5 to the
            // block height.
            List<FormattedCharSequence> lines = Minecraft.m_91087_().f_91062_.m_92923_(mutableComponent, 116 * 2);
            list.addAll(lines);
        }

        int width = currentMaxWidth;
        int height = list.size() * 5;

        // With width 100 and centerX 200, x is 200 + 38 - 50 + 1 = 189. Each line is later centred
        // on x + 10 = 199.
        int x = centerX + 19 * 2 - width / 2 + 1;
        int y = centerY - 9 * 2 - height / 2 - 9;

        poseStack.m_85836_();
        guiGraphics.m_280163_(new ResourceLocation("bunker", "textures/gui/choose_gui.png"),
                (int) (centerX - (133f / 2)), centerY - (88 / 2), 0, 0, 133, 88, 512, 512);

        int startY = 0;
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        for (FormattedCharSequence charTexts : list) {
            int lineWidth = Minecraft.m_91087_().f_91062_.m_92724_(charTexts);
            // Positions are doubled to match the 0.5 factor passed to m_85841_. Subtracting half
            // the line width in those units centres the line on x + 10 on screen.
            int indentX = (x + 10) * 2 - lineWidth / 2;
            int indentY = (y + 9 + startY) * 2;

            guiGraphics.m_280649_(Minecraft.m_91087_().f_91062_, charTexts,
                    indentX, indentY, 6614528, false);
            startY += 5;
        }
        poseStack.m_85841_(1F, 1F, 1F);

        poseStack.m_85849_();

        // The loop runs over a copy of m_6702_(), so a render call that changes that list cannot
        // break the iteration.
        for (GuiEventListener listener : new ArrayList<>(this.m_6702_())) {
            if (listener instanceof AbstractButton button) {
                if (button instanceof ICustomRenderWidget widget) {
                    widget.render(guiGraphics, partTicks, mouseX, mouseY);
                }
            }
        }
    }

    @Override
    public int getScale() {
        return 3;
    }
}
