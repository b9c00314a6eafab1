/*
 * Provides a Screen that plays a colour fade with centred multi-line text and, for non-finish
 * runs, a catastrophe title and icon. The constructor fixes text, timing and colour. Each m_86600_
 * call advances alpha and textAlpha, and m_88315_ draws only from those two values. Once alpha has
 * dropped to 0, the tick passes null to m_91152_ and then shows a key hint or opens BunkerGameGui.
 * The constructor calls m_91602_ and m_7379_ calls m_91601_ on f_96541_.f_91067_, each only when
 * f_96541_ is non-null.
 */
package it.bluebird.mralxart.bunker.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import it.bluebird.mralxart.bunker.client.keybinds.Keybinds;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;
import it.bluebird.mralxart.bunker.utils.Translate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Screen form of the fade, with the same stage 0/1/2 sequence as FadeHud. Here the state is per
 * instance and m_86600_ advances it. Text and icon fade with textAlpha, and the background fades with
 * alpha.
 */
public class FadeScreen extends Screen {
    private final String text;
    /**
     * Ticks to hold in stage 1. The hold ends only when tickCount equals this exactly, so it must
     * be at least 1.
     */
    private final int time;
    /**
     * Fade length in ticks. With 0, stage 0 skips the increment and alpha stays at 0.
     */
    private final int fade;
    private final int color;
    private float alpha = 0;
    private float textAlpha = 0;
    private int stage = 0;
    private CatastropheType type;
    private boolean isFinish;
    private int tickCount = 0;

    public FadeScreen(String text, int time, int fade, int color, CatastropheType type, boolean isFinish) {
        super(Component.m_237119_());
        this.text = text;
        this.time = time;
        this.fade = fade;
        this.color = color;
        this.type = type;
        this.isFinish = isFinish;

        // The null check skips this call when f_96541_ is unset; m_7379_ makes the matching
        // m_91601_ call.
        if (f_96541_ != null)
            f_96541_.f_91067_.m_91602_();
    }

    @Override
    public void m_7379_() {
        super.m_7379_();

        if (f_96541_ != null)
            f_96541_.f_91067_.m_91601_();
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Background strength follows alpha, while text and icon follow textAlpha, so during the
        // fade out the text disappears before the background.
        if (alpha > 0) {
            int colorWithAlpha = ((int) (alpha * 255) << 24) | (color & 0x00FFFFFF);
            guiGraphics.m_285944_(RenderType.m_285907_(), 0, 0, f_96543_, f_96544_, colorWithAlpha);
        }

        RenderSystem.setShaderColor(1, 1, 1, textAlpha);

        if (isFinish) {
            // split takes a regex, and \\n matches a newline, so each line is drawn on its own.
            // The block is centred vertically: with 3 lines, f_92710_ of 9 and f_96544_ of 240, y
            // starts at 120 - 27 / 2 = 107.
            String[] lines = text.split("\\n");
            int y = f_96544_ / 2 - (lines.length * Minecraft.m_91087_().f_91062_.f_92710_) / 2;
            for (int i = 0; i < lines.length; i++) {
                guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, lines[i], f_96543_ / 2, y + i * Minecraft.m_91087_().f_91062_.f_92710_,
                        TextColor.m_131270_(ChatFormatting.WHITE).m_131265_());
            }
        } else {
            // Uses the same text layout as the finish branch. This branch also needs a non-null
            // type, since type.getTitle() is called below.
            String[] lines = text.split("\\n");
            int y = f_96544_ / 2 - (lines.length * Minecraft.m_91087_().f_91062_.f_92710_) / 2;
            for (int i = 0; i < lines.length; i++) {
                guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, lines[i], f_96543_ / 2, y + i * Minecraft.m_91087_().f_91062_.f_92710_,
                        TextColor.m_131270_(ChatFormatting.WHITE).m_131265_());
            }

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85841_(2, 2, 2);

            // Halved to offset the factor 2 passed to m_85841_, which puts the title's x + 6 at 12
            // units right of the centre on screen.
            int x = (int) ((f_96543_ / 2F) / 2);
            int y1 = (int) ((f_96544_ / 2F) / 2);
            guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, Translate.t(type.getTitle()), x + 6, y1, 6614528);
            guiGraphics.m_280168_().m_85849_();

            RenderSystem.enableBlend();
            RenderSystem.setShaderTexture(0, new ResourceLocation("bunker", "textures/gui/bunker.png"));

            // Icon offset of the catastrophe in the texture
            int xOff;
            // The switch has no default, so every CatastropheType constant needs a case. The value
            // plus 98 is the icon's u coordinate.
            xOff = switch (type) {
                case NUCLEAR_WINTER -> 33;
                case BLACK_DEATH -> 165;
                case NUCLEAR_WAR -> 0;
                case WAR_TIME -> 198;
                case AI_ATTACK -> 297;
                case ALIEN_INVASION -> 66;
                case PLANT_INVASION -> 264;
                case ZOMBIE_APOCALYPSE -> 132;
                case ANOMALOUS_HEAT -> 231;
                case METEOR_IMPACT -> 99;
            };

            // Icon alpha follows textAlpha, so the icon fades together with the text.
            blitWithAlpha(guiGraphics.m_280168_().m_85850_().m_252922_(),
                    (int) (f_96543_ / 2F - 16 - Minecraft.m_91087_().f_91062_.m_92895_(Translate.t(type.getTitle()))) - 12,
                    f_96544_ / 2 - 16 + 7, 0, 98 + xOff, 301, 32, 32, 512, 512, textAlpha);
        }

        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    /**
     * Draws from whatever texture slot 0 holds, which m_88315_ sets just before the call. Depth
     * state and shader colour are restored afterwards.
     */
    private void blitWithAlpha(Matrix4f matrix, int x, int y, int z, int u, int v, int width, int height, int textureWidth, int textureHeight, float alpha) {
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, alpha);

        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        bufferBuilder.m_252986_(matrix, x, y + height, z).m_7421_((float) u / textureWidth, (float) (v + height) / textureHeight).m_5752_();
        bufferBuilder.m_252986_(matrix, x + width, y + height, z).m_7421_((float) (u + width) / textureWidth, (float) (v + height) / textureHeight).m_5752_();
        bufferBuilder.m_252986_(matrix, x + width, y, z).m_7421_((float) (u + width) / textureWidth, (float) v / textureHeight).m_5752_();
        bufferBuilder.m_252986_(matrix, x, y, z).m_7421_((float) u / textureWidth, (float) v / textureHeight).m_5752_();

        BufferUploader.m_231202_(bufferBuilder.m_231175_());

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    @Override
    public void m_86600_() {
        // The blocks run in the order stage 0, text rise, stage 1, stage 2, so a single tick can
        // pass through more than one stage.
        if (stage == 0) {
            if (fade != 0) {
                float deltaAlpha = (1.0F / fade);
                alpha += deltaAlpha;
            }

            if (alpha >= 1.0F) {
                stage = 1;
                alpha = 1.0F;
            }
        }

        // With fade 20, alpha reaches 0.4 after about 8 ticks, and textAlpha then rises 0.04 per
        // tick. The <= 1 check lets it take one step past 1.
        if (alpha >= 0.4 && textAlpha <= 1) {
            float deltaAlpha = (0.8F / fade);
            textAlpha += deltaAlpha;
        }

        if (stage == 1) {
            tickCount++;

            if (tickCount == time) {
                stage = 2;
            }
            alpha = 1.0F;
        }

        // During the fade out, textAlpha drops by 2 / fade per tick, and alpha only drops once textAlpha
        // is at most 0.5. With fade 20 and textAlpha near 1.04, alpha starts falling after about six
        // ticks.
        if (stage == 2) {
            // This runs on the tick after alpha has reached 0 or below, because the check comes
            // before this tick's decrement.
            if (alpha <= 0.0F) {
                Minecraft.m_91087_().m_91152_(null);

                if (Minecraft.m_91087_().f_91074_ != null) {
                    // Both cases need a local player. Otherwise a gold bunker_open_hint message
                    // with the OPEN_BUNKER key name is sent through m_5661_, and a finish run
                    // opens BunkerGameGui.
                    if (!isFinish) {
                        Minecraft.m_91087_().f_91074_.m_5661_(
                                Component.m_237110_("bunker_open_hint", Keybinds.OPEN_BUNKER.m_90863_().getString())
                                        .m_130940_(ChatFormatting.GOLD), true);
                    } else {
                        Minecraft.m_91087_().m_91152_(new BunkerGameGui());
                    }
                }
            }
            if (fade != 0) {
                float deltaAlpha = (1.0F / fade);
                if (textAlpha <= 0.5) {
                    alpha -= deltaAlpha;
                }
                textAlpha -= deltaAlpha * 2;
            }
        }
    }
}
