/*
 * Plays a full-screen colour fade with a centred message, using static state shared by setup,
 * renderHud, clear and the client tick handler. setup stores the parameters and turns isWork on.
 * onPlayerTick then moves stage from 0 (fade in) to 1 (hold for time ticks) to 2 (text, then
 * background, fade out), and renderHud draws the current alpha each frame. When the fade out ends,
 * the tick handler passes null to m_91152_, then either posts a key hint or passes a new
 * BunkerGameGui to m_91152_, and finally calls clear. Because the state is static, only one run
 * exists at a time.
 */
package it.bluebird.mralxart.bunker.client.gui;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import it.bluebird.mralxart.bunker.client.keybinds.Keybinds;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

public class FadeHud {
    /**
     * Captured once when the class loads and reused by renderHud and the tick handler.
     */
    private static final Minecraft minecraft = Minecraft.m_91087_();
    private static String text;
    /**
     * Number of ticks spent in stage 1 before the fade out begins.
     */
    private static int time;
    /**
     * Fade length in ticks: alpha moves by 1 / fade per tick, so fade 20 gives 0.05 per tick and
     * about 20 ticks to full opacity.
     */
    private static int fade;
    /**
     * Only the low 24 bits are used; renderHud replaces the top byte with the current alpha.
     */
    private static int color;
    private static float alpha = 0;
    private static float textAlpha = 0;
    /**
     * Stage 0 fades in, 1 holds and 2 fades out. Only the tick handler advances it, and clear()
     * returns it to 0.
     */
    private static int stage = 0;
    private static CatastropheType type;
    private static boolean isFinish;
    private static int tickCount = 0;
    private static boolean isWork = false;

    /**
     * Starts a run. alpha, textAlpha, stage and tickCount are only reset by clear(), so calling this
     * mid-run continues from the current fade state.
     */
    public static void setup(String textP, int timeP, int fadeP, int colorP, CatastropheType typeP, boolean isFinishP) {
        text = textP;
        time = timeP;
        fade = fadeP;
        color = colorP;
        type = typeP;
        isFinish = isFinishP;
        isWork = true;
    }

    public static void renderHud(GuiGraphics guiGraphics, float partialTicks) {
        if (!isWork) return;
        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        poseStack.m_252880_(0, 0, 1000);

        Window window = minecraft.m_91268_();
        int width = window.m_85445_();
        int height = window.m_85446_();

        if (alpha > 0) {
            // Alpha becomes the top byte. For example, alpha 0.5 gives (int) 127.5 = 127, which is
            // 0x7F, OR-ed with the colour's RGB.
            int colorWithAlpha = ((int) (alpha * 255) << 24) | (color & 0x00FFFFFF);
            guiGraphics.m_285944_(RenderType.m_285907_(), 0, 0, width, height, colorWithAlpha);
        }
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1, 1, 1, alpha);
        // A finish run draws only the message. Otherwise the title and icon are added when type is
        // set; with neither, only the background appears.
        if (isFinish) {
            guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, text, width / 2, height / 2 - 9,
                    TextColor.m_131270_(ChatFormatting.WHITE).m_131265_());
        } else if (type != null) {
            guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, text, width / 2, height / 2 - 9,
                    TextColor.m_131270_(ChatFormatting.WHITE).m_131265_());

            RenderSystem.setShaderColor(1, 1, 1, alpha);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85841_(2, 2, 2);

            // Positions are halved because the pose was just scaled by 2 through m_85841_, so x +
            // 6 lands 12 units right of the screen centre.
            int x = (int) ((width / 2F) / 2);
            int y = (int) ((height / 2F) / 2);
            guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, type.getTitle(), x + 6, y, 6614528);
            guiGraphics.m_280168_().m_85849_();

            RenderSystem.setShaderColor(1, 1, 1, 1f);

            RenderSystem.disableBlend();
            RenderSystem.enableBlend();
            RenderSystem.setShaderTexture(0, new ResourceLocation("bunker", "textures/gui/bunker.png"));

            // Icon offset of the catastrophe in the texture
            int xOff;
            // A switch expression on an enum with no default must list every CatastropheType
            // constant, so adding a constant needs a case here. Each value is added to 98 to give
            // the icon's u coordinate.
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

            // The icon sits left of the title. With a screen width of 400 and a title width of 50,
            // x = 200 - 16 - 50 - 12 = 122. It samples the texture bound just above by
            // setShaderTexture.
            blitWithAlpha(guiGraphics.m_280168_().m_85850_().m_252922_(),
                    (int) (width / 2F - 16 - Minecraft.m_91087_().f_91062_.m_92895_(type.getTitle())) - 12,
                    height / 2 - 16 + 7, 0, 98 + xOff, 301, 32, 32, 512, 512, alpha);
        }
        poseStack.m_85849_();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    /**
     * Builds one textured quad with UVs normalised by the atlas size. For example, u 131, v 301
     * and size 32 on a 512 atlas span u 0.256 to 0.318 and v 0.588 to 0.650. It draws whatever
     * texture slot 0 holds, so callers must set it first. Depth test and depth writes are off only
     * for this draw.
     */
    private static void blitWithAlpha(Matrix4f matrix, int x, int y, int z, int u, int v, int width, int height, int textureWidth, int textureHeight, float alpha) {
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

    /**
     * Resets progress and parameters but not type or isWork; the tick handler turns isWork off
     * itself before calling this.
     */
    public static void clear() {
        text = "";
        time = 0;
        fade = 0;
        color = 0;
        alpha = 0;
        textAlpha = 0;
        stage = 0;
        isFinish = false;
        tickCount = 0;
    }

    @Mod.EventBusSubscriber(Dist.CLIENT)
    public static class GeneralEvents {
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Advances once per client tick in the END phase, on the local player's tick only.
            // Nothing happens until setup has set isWork.
            if (event.side == LogicalSide.CLIENT && event.phase == TickEvent.Phase.END && event.player == Minecraft.m_91087_().f_91074_) {
                if (!isWork) return;
                // Stages can chain within one tick: the tick that sets stage 1 also runs the stage
                // 1 block, and the tick that reaches time also runs the stage 2 block. With fade
                // 0, alpha never rises, so a run started after clear() stays in stage 0.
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

                // textAlpha starts rising once alpha reaches 0.4, at 0.8 / fade per tick. It can
                // overshoot 1 by one step.
                if (alpha >= 0.4 && textAlpha <= 1) {
                    float deltaAlpha = (0.8F / fade);
                    textAlpha += deltaAlpha;
                }

                if (stage == 1) {
                    tickCount++;

                    // With time 0 or less, the first hold tick already moves to stage 2.
                    if (tickCount >= time) {
                        stage = 2;
                    }
                    alpha = 1.0F;
                }

                // textAlpha falls at twice the fade rate, and alpha only starts falling once textAlpha
                // is at or below 0.5. The zero check comes before the decrement, so the run ends
                // one tick after alpha reaches 0. clear() sets fade to 0, so nothing is
                // decremented on that tick.
                if (stage == 2) {
                    if (alpha <= 0.0F) {
                        isWork = false;
                        minecraft.m_91152_(null);

                        if (minecraft.f_91074_ != null) {
                            // Either case needs a local player. A non-finish run posts a gold hint
                            // naming the OPEN_BUNKER key through m_5661_, and a finish run opens
                            // BunkerGameGui instead.
                            if (!isFinish) {
                                minecraft.f_91074_.m_5661_(Component.m_237113_(
                                                "Нажмите клавишу [" + Keybinds.OPEN_BUNKER.m_90863_().getString() + "], чтобы открыть меню игры.")
                                        .m_130940_(ChatFormatting.GOLD), true);
                            } else {
                                minecraft.m_91152_(new BunkerGameGui());
                            }
                        }
                        // After isFinish is read above.
                        clear();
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
    }
}
