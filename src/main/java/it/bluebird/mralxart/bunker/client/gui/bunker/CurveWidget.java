/*
 * Draws and handles one characteristic of a Bunker game card, either on the viewer's own card or
 * on the card of the player selected in the game screen. Each render reads the value, lock flag
 * and changed list from a capability and caches the lock flag in isLocked. It then draws a label,
 * a state sprite and the value, masking the value with stars while another player's entry is
 * hidden. The click handler and the tooltip read that cached flag, so they act on the state seen
 * at the last render. Clicks on a hidden own value add or remove its type in the screen's shared
 * toShow list, which holds at most two entries.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;

import it.bluebird.mralxart.bunker.capability.BunkerCapability;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.WidgetBase;
import it.bluebird.mralxart.bunker.client.utils.GuiUtils;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;
import it.bluebird.mralxart.bunker.utils.Translate;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class CurveWidget extends WidgetBase implements ICustomRenderWidget {
    private BunkerGameGui gui;
    private CurveType type;
    /**
     * Starts true and is overwritten from the capability on each render that gets past the early
     * returns; the click handler and the tooltip read this cached value.
     */
    private boolean isLocked;
    private boolean myCurve;
    public CurveWidget(int x, int y, int width, int height, BunkerGameGui gui, CurveType type, boolean myCurve) {
        super(x, y, width, height);
        this.gui = gui;
        this.type = type;
        this.isLocked = true;
        this.myCurve = myCurve;
    }

    @Override
    public boolean isHover() {
        // Returns the hover flag that render computes, so it reflects the mouse position at the
        // last draw.
        return f_93622_;
    }

    @Override
    public void render(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // Another player's card is skipped while a game runs unless the selected player is in
        // playersNoCap; outside a game it is always drawn.
        if (!myCurve && !BunkerGameGui.playersNoCap.contains(gui.selectedPlayer) && BunkerGameGui.isGameRunning) return;
        PoseStack poseStack = guiGraphics.m_280168_();
        ResourceLocation location = new ResourceLocation("bunker", "textures/gui/bunker.png");

        // For GENDER the hover box is 36 px wide and half the widget height; for other types it is
        // the width less 4 and the height less 1.
        f_93622_ = this.isHovered(this.m_252754_(), this.m_252907_(), type.equals(CurveType.GENDER) ? 36 : f_93618_ - 4, type.equals(CurveType.GENDER) ? f_93619_/2 : f_93619_ - 1, pMouseX, pMouseY);
        // Defaults to the local player's capability; for another player's card it is replaced only
        // when that player is found and has the capability, otherwise the local values are shown.
        BunkerCapability cap = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_);
        if (!myCurve && gui.selectedPlayer != null)
        {
            Player player =  BunkerGameGui.getPlayerByUUID(gui.selectedPlayer);
            if (player != null)
            {
                Optional<BunkerCapability> capability = CapabilityRegistry.getCapability(player);
                if (capability.isPresent())
                {
                    cap = capability.get();
                }
            }
        }
        Map<CurveType, String> curve = cap.getCurve();
        Map<CurveType, Boolean> locked = cap.getLocked();
        List<CurveType> changed = cap.getChanged();

        // Returning before the push keeps the pose stack balanced.
        if (curve.isEmpty()) return;
        poseStack.m_85836_();
        // Moves the origin to the widget centre; every draw offset below is relative to it.
        poseStack.m_252880_(this.m_252754_() + f_93618_/2f, this.m_252907_() + f_93619_/2f, 0);

        // Unboxes the lock flag, so the locked map needs an entry for this type whenever the curve
        // map is non-empty.
        this.isLocked = locked.get(type);
        String curveValue = curve.get(type);
        // Translates the stored key for display, while curveValue keeps the raw key for the GENDER
        // icon choice.
        String shownValue = Component.m_237115_(curveValue).getString();

        // Условие для отображения звездочки
        if (changed.contains(type) && !myCurve && !isLocked) {
            // A changed value is always starred on the own card, but on another card only once
            // revealed, so a hidden entry shows no star.
            shownValue = "*" + shownValue;
        } else if (changed.contains(type) && myCurve) {
            shownValue = "*" + shownValue;
        }

        // Red while hidden, green once revealed; the value colours below use the same pair under
        // separate names.
        Color screenColor1 = isLocked ? gui.redColor1 : gui.greenColor1;
        Color screenColor2 = isLocked ? gui.redColor2 : gui.greenColor2;

        Color valueColor1 = isLocked ? gui.redColor1 : gui.greenColor1;
        Color valueColor2 = isLocked ? gui.redColor2 : gui.greenColor2;
        if (!myCurve)
        {
            if (!isLocked)
            {
                // Unlocked marker sprite from the 512×512 sheet; the 9×9 sprite drawn one px up
                // and left frames it while the row strip is hovered.
                guiGraphics.m_280163_(location, -49, -10, 58, 291,7, 7, 512, 512);

                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,Translate.t(type.name) + ":", -38, -10, screenColor1.getRGB(), screenColor2.getRGB());

                // Row hover strip: 98 px wide starting one px left of the marker, with height
                // getOffY() - 1, so rows of the listed two-line types get a 19 px strip and others
                // 9 px.
                if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_/2f - 49)-1, (int) (this.m_252907_() + f_93619_/2f - 10), 98, getOffY() - 1, pMouseX, pMouseY))
                    guiGraphics.m_280163_(location,-50, -11, 66, 290,9, 9, 512, 512);

            } else
            {
                // Locked marker sprite, 10 px lower on the sheet than the unlocked one.
                guiGraphics.m_280163_(location, -49, -10, 58, 301,7, 7, 512, 512);
                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,Translate.t(type.name) + ":", -38, -10, screenColor1.getRGB(), screenColor2.getRGB());

                if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_/2f - 49)-1, (int) (this.m_252907_() + f_93619_/2f - 10), 98, getOffY() - 1, pMouseX, pMouseY))
                {
                    guiGraphics.m_280163_(location,-50, -11, 66, 300,9, 9, 512, 512);
                }
            }
        } else
        {
            // The own card always shows a smaller 5×5 marker and draws its label in the screen's
            // own colours, whatever the lock state.
            guiGraphics.m_280163_(location, -48, -9, 58, 309, 5, 5, 512, 512);
            GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,Translate.t(type.name) + ":", -38, -10, gui.guiColor1.getRGB(), gui.guiColor2.getRGB());

            // On the own card, a locked entry shows a toggle whose look depends on whether the
            // type is already queued in gui.toShow.
            if (isLocked)
            {
                if (!gui.toShow.contains(type))
                {
                    // Idle toggle sprite; the hover version is drawn 100 units forward inside its
                    // own push and pop so it covers the idle one.
                    guiGraphics.m_280163_(location,46, -12, 75, 289, 10, 10, 512, 512);

                    // Hover box starts at centre +46, -12 and is 9×9, the same corner as the 10×10
                    // toggle sprite.
                    if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_/2f + 49)-3, (int) (this.m_252907_() + f_93619_/2f - 10) - 2, 9, 9, pMouseX, pMouseY))
                    {
                        poseStack.m_85836_();
                        poseStack.m_252880_(0,0,100);
                        guiGraphics.m_280163_(location,46, -12, 86, 290, 10, 10, 512, 512);
                        poseStack.m_85849_();
                    }

                } else
                {
                    // Queued state draws the toggle with the sprite that revealed values also use.
                    guiGraphics.m_280163_(location,46, -11, 75, 300, 10, 10, 512, 512);
                    if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_/2f + 49)-3, (int) (this.m_252907_() + f_93619_/2f - 10) - 2, 9, 9, pMouseX, pMouseY))
                    {
                        poseStack.m_85836_();
                        poseStack.m_252880_(0,0,100);
                        guiGraphics.m_280163_(location,46, -11, 86, 302, 10, 10, 512, 512);
                        poseStack.m_85849_();
                    }
                }
            } else
            {
                // Revealed own values show this sprite without hover feedback, and the click
                // handler ignores them.
                guiGraphics.m_280163_(location,46, -11, 75, 300, 10, 10, 512, 512);
            }
        }

        // GENDER and AGE put the value on the label line right after the translated label; the
        // other types draw it on a second line at x -38.
        if (type.equals(CurveType.GENDER))
        {
            if (isLocked && !myCurve)
            {
                // The value x is -34 plus the label's pixel width, four px past the label's end
                // since the label starts at -38.
                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,"**", (int) (-34 + Minecraft.m_91087_().f_91062_.m_92895_(Translate.t(type.name))), -7, screenColor1.getRGB(), screenColor2.getRGB());
            } else
            {
                // Icon column on the sheet, 6 px per symbol, chosen by the raw key; any key not
                // listed, including gender_female, uses column 0.
                int iconOffset = switch (curveValue) {
                    case "gender_male" -> 6;
                    case "gender_android" -> 12;
                    default -> 0;
                };

                // The own card takes icons from the row at v 329 and other cards from v 320; the
                // icon sits one px left of where text values start.
                guiGraphics.m_280163_(location, (int) (-35 + Minecraft.m_91087_().f_91062_.m_92895_(Translate.t(type.name))), -11, iconOffset,  (myCurve ? 329 : 320), 5,8, 512, 512);
            }
        } else if (type.equals(CurveType.AGE)) {
            if (isLocked && !myCurve)
            {
                String stars = "***";
                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,stars, (int) (-34 + Minecraft.m_91087_().f_91062_.m_92895_(Translate.t(type.name))), -7, valueColor1.getRGB(), valueColor2.getRGB());
            } else
            {
                // The own card draws the value in the screen colour with a fixed second colour;
                // other cards reuse the red or green pair.
                int valueColor1F = myCurve ? gui.guiColor1.getRGB() : valueColor1.getRGB();
                int valueColor2F = myCurve ? 0x9D997A : valueColor2.getRGB();

                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,shownValue, (int) (-34 + Minecraft.m_91087_().f_91062_.m_92895_(Translate.t(type.name))), -10,valueColor1F,valueColor2F);
            }
        } else if (type.equals(CurveType.PHYSIQUE)) {
            if (isLocked && !myCurve)
            {
                String stars = "******************";
                // The star mask sits at y 2, two px lower than a revealed value at y 0.
                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,stars, -38, 2, valueColor1.getRGB(), valueColor2.getRGB());
            } else
            {
                int valueColor1F = myCurve ? gui.guiColor1.getRGB() : valueColor1.getRGB();
                int valueColor2F = myCurve ? 0x9D997A : valueColor2.getRGB();

                // Shortened by trimToDash to fit the card; the tooltip shows the longer text.
                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,trimToDash(shownValue), -38, 0, valueColor1F, valueColor2F);
            }
        } else
        {
            if (isLocked && !myCurve)
            {
                String stars = "***********************";
                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,stars, -38, 2, valueColor1.getRGB(), valueColor2.getRGB());
            } else
            {
                int valueColor1F = myCurve ? gui.guiColor1.getRGB() : valueColor1.getRGB();
                int valueColor2F = myCurve ? 0x9D997A : valueColor2.getRGB();

                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, trimToDash(shownValue), -38, 0, valueColor1F, valueColor2F);
            }
        }
        // Pops the push made after the empty check.
        poseStack.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicks act only while a game runs, only for the player whose turn it is, and only on a
        // hidden value of their own card. The method always returns false.
        if (!BunkerGameGui.isGameRunning) return false;
        UUID uuid = BunkerGameGui.currentPlayer;
        UUID my = null;
        if (Minecraft.m_91087_().f_91074_ != null) my = Minecraft.m_91087_().f_91074_.m_20148_();
        // currentPlayer must be set and equal the local player's UUID, and only a hidden value on
        // the own card reacts.
        if (BunkerGameGui.currentPlayer != null && uuid.equals(my) && myCurve && isLocked)
        {
            // Hit box is 9×8 at centre +46, -10, over the toggle drawn in render.
            if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_/2f + 49)-3, (int) (this.m_252907_() + f_93619_/2f - 10), 9, 8, (int) mouseX, (int) mouseY))
            {
                // A queued type is removed from toShow, with the press sound.
                if (isLocked && gui.toShow.contains(type))
                {
                    gui.toShow.remove(type);
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SMALL_BUTTON_PRESS.get(), 1.0F, 1.6F));
                }
                else if (gui.toShow.size() < 2)
                {
                    gui.toShow.add(type);
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SMALL_BUTTON_RELEASE.get(), 1.0F, 1.6F));
                } else
                {
                    BunkerGameGui.gameLogs.add(Component.m_237115_("characteristics_limit_exceeded"));
                }
            }
        }

        return false;
    }

    /**
     * Shortens a shown value for the card: drops a leading star and leading digits 0 to 4, cuts at
     * the first hyphen, '(' or em dash, caps the rest at 12 characters, then restores the star;
     * e.g. '*3Engineer (lead)' becomes '*Engineer '.
     */
    private String trimToDash(String value) {
        boolean hasStar = value.startsWith("*");

        // Убираем звездочку, если она есть
        if (hasStar) {
            value = value.substring(1);
        }

        // Убираем цифры от 0 до 4 в начале строки, если они есть
        value = value.replaceAll("^[0-4]+", "");

        // Находим индекс первого тире, скобки, длинного тире или возвращаем значение
        int dashIndex = value.indexOf('-');
        int parenthesisIndex = value.indexOf('(');
        int longDashIndex = value.indexOf('—');

        // MAX_VALUE means no cut point; each found index can only lower it, so the earliest of the
        // three wins, e.g. 'Cook-chef (x)' has a hyphen at 4 and '(' at 10 and becomes 'Cook'.
        int endIndex = Integer.MAX_VALUE;
        if (dashIndex != -1) endIndex = dashIndex;
        if (parenthesisIndex != -1) endIndex = Math.min(endIndex, parenthesisIndex);
        if (longDashIndex != -1) endIndex = Math.min(endIndex, longDashIndex);

        String result = (endIndex == Integer.MAX_VALUE) ? value : value.substring(0, endIndex);

        // Обрезаем строку, если ее длина превышает 12 символов
        if (result.length() > 12) {
            // Keeps 12 characters and appends three dots, so the 17-character 'Professional chef'
            // becomes 'Professional...'.
            result = result.substring(0, 12) + "...";
        }

        // Добавляем звездочку, если она была в исходной строке
        if (hasStar) {
            result = "*" + result;
        }

        return result;
    }

    /**
     * Sets the height of the row hover strip in render, which is this value less one: 20 for the
     * listed types, 10 for all others.
     */
    public int getOffY()
    {
        return switch (type) {
            case HEALTH, PHYSIQUE, PROFESSION, PHOBIA, LUGGAGE, HOBBY -> 20;
            default -> 10;
        };
    }

    @Override
    public void hovered(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // No tooltip for a hidden value on another card, nor for AGE; isLocked is the value cached
        // at the last render.
        if (!myCurve && isLocked) return;
        if (type.equals(CurveType.AGE)) return;
        if (Minecraft.m_91087_().f_91074_ != null)
        {
            // Seeds the tooltip with an empty bold, underlined first line ahead of the value text.
            List<MutableComponent> lines = Lists.newArrayList(Component.m_237113_("").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.UNDERLINE));
            BunkerCapability cap = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_);
            // Same capability choice as in render.
            if (!myCurve && gui.selectedPlayer != null)
            {
                Player player =  BunkerGameGui.getPlayerByUUID(gui.selectedPlayer);
                if (player != null)
                {
                    Optional<BunkerCapability> capability = CapabilityRegistry.getCapability(player);
                    if (capability.isPresent())
                    {
                        cap = capability.get();
                    }
                }
            }
            Map<CurveType, String> curve = cap.getCurve();
            if (curve.isEmpty()) return;
            String lastStr = Component.m_237115_(curve.get(type)).getString();
            // Удаляем цифры от 0 до 4 в начале строки, если они есть
            lastStr = lastStr.replaceAll("^[0-4]+", "");
            // Width limit passed to renderTooltip.
            int maxWidth = 140;
            if (type.equals(CurveType.GENDER))
            {
                // Unlike the card, the tooltip keeps text after dashes and brackets; only the
                // leading digits are stripped and a period is appended.
                lines.add(Component.m_237113_(lastStr + "."));
                lines.add(Component.m_237113_(" "));
                // This compares the raw key, as the icon switch does, so the limit line shows in
                // every language.
                switch (curve.get(type)) {
                    case "gender_female" -> lines.add(Component.m_237115_("gender_female_limit"));
                    case "gender_male" -> lines.add(Component.m_237115_("gender_male_limit"));
                    case "gender_android" -> lines.add(Component.m_237115_("gender_android_limit"));
                }
            } else
            {
                lines.add(Component.m_237113_(lastStr + "."));
            }

            ResourceLocation loc = new ResourceLocation("bunker", "textures/gui/tooltip_table.png");
            // The own card uses the table tooltip background and other cards the plain one; the
            // text colour follows the same split.
            if (!myCurve) loc = new ResourceLocation("bunker", "textures/gui/tooltip.png");

            guiGraphics.m_280168_().m_85836_();
            // Drawn 100 units forward so the tooltip sits in front of what was drawn at the
            // default depth.
            guiGraphics.m_280168_().m_252880_(0,0,100);

            GuiUtils.renderTooltip(guiGraphics, loc, lines,pMouseX, pMouseY, myCurve ? gui.guiColor2.getRGB() : gui.greenColor2.getRGB(), maxWidth);

            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Left empty, so nothing is played through the given sound manager here; the click handler
     * plays its own sounds.
     */
    @Override
    public void m_7435_(SoundManager handler) {

    }
}
