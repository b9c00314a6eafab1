/*
 * Client screen that shows a running or waiting bunker game, built from static fields that other
 * code fills in: the player lists, names, logs, timer, round, space and catastrophe. Setup lays
 * out curve, vote, button, skip and list widgets, and pages the vote rows by section. Each frame
 * draws the panel, the header names, the widgets, the selected player's model, the timer bar, the
 * round info, the latest logs and the catastrophe. Hover overlays are drawn after everything else.
 * Setting the static rebuild flag makes the next frame clear the widgets and lay them out again;
 * paging relies on this. A java.util.Timer flips animTickCount every 1.5 seconds.
 */
package it.bluebird.mralxart.bunker.client.gui;

import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomScaledGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.ClientFakePlayer;
import it.bluebird.mralxart.bunker.client.gui.bunker.CurveWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.ListWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.SkipWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.VoteWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.data.ButtonType;
import it.bluebird.mralxart.bunker.client.utils.GuiUtils;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.utils.Translate;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.annotation.Nullable;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BunkerGameGui extends Screen implements ICustomScaledGui {

    /**
     * Static and shared by every instance. The newest entry is last: getLastVisibleLogs walks it
     * backwards and getLast15Logs takes its tail.
     */
    public static List<Component> gameLogs = new ArrayList<>();
    /**
     * timer is in seconds, as getFormattedTime reads it. The bar fill is 109*timer/timerCap
     * pixels, so timer 30 with timerCap 60 gives 54 pixels.
     */
    public static int timerCap = 0;
    public static int timer = 0;
    public static int round = 0;
    public static int space = 0;
    /**
     * Read and reset to false by the next render call, which then rebuilds every widget.
     */
    public static boolean rebuild = false;
    /**
     * The constructor selects this player first if it can be found in the client level.
     */
    public static UUID currentPlayer;
    public static boolean buttonAnim = false;
    public static boolean isGameRunning;
    public static RoundType roundType = RoundType.NONE;
    /**
     * A running game lists players and then leavePlayers; a game that is not running lists
     * playersNoCap instead.
     */
    public static List<UUID> players = new ArrayList<>();
    public static List<UUID> playersNoCap = new ArrayList<>();
    public static List<UUID> leavePlayers = new ArrayList<>();
    public static List<UUID> votePlayers = new ArrayList<>();
    /**
     * Fallback names for leavePlayers entries that the client level cannot find.
     */
    public static Map<UUID, String> names = new HashMap<>();
    public static CatastropheType catastropheType = CatastropheType.NUCLEAR_WAR;
    public List<CurveType> toShow = new ArrayList<>();
    /**
     * Page index for the vote rows, sectionSize rows per page; section 1 covers list indices 9 to
     * 17.
     */
    private int section = 0;
    private int sectionSize = 9;
    /**
     * Static, so it outlives the screen. It holds the selected player's display name, drawn in the
     * right-hand header.
     */
    public static String name = "";
    public @Nullable static UUID voteUUID;
    public @Nullable UUID selectedPlayer;

    /**
     * Each numbered pair is passed together to the GuiUtils string helpers. The red pair replaces
     * the green one while the timer blinks.
     */
    public Color greenColor1 = new Color(2589696);
    public Color greenColor2 = new Color(6614528);
    public Color guiColor1 = new Color(3551765);
    public Color guiColor2 = new Color(12960158);
    public Color redColor1 = new Color(7474688);
    public Color redColor2 = new Color(13653042);

    public int centerX;
    public int centerY;
    public boolean isActionMode;

    /**
     * Static so a new screen can cancel the previous screen's timer before starting its own.
     */
    private static Timer timerAnim;
    /**
     * Starts at 2. The task decrements while it is above zero and increments at zero, so it runs
     * 2, 1, 0, 1, 0, and so on.
     */
    public int animTickCount;

    public BunkerGameGui() {
        super(Component.m_237119_());

        // getPlayerByUUID returns null for a null UUID or a missing level, so currentPlayer is
        // chosen only when it resolves to a loaded Player.
        if(getPlayerByUUID(currentPlayer) != null) {
            this.selectedPlayer = currentPlayer;
        }else if(!players.isEmpty()) {
            // This fallback is taken even if the first player is not loaded; name is then left as
            // it was.
            this.selectedPlayer = players.get(0);
        }

        if (this.selectedPlayer != null) {
            if (getPlayerByUUID(this.selectedPlayer) != null) {
                name = getPlayerByUUID(this.selectedPlayer).m_7755_().getString();
            }
        }

        this.animTickCount = 2;
        // Toggles the animation counter every 1.5 seconds. The previous screen's timer stops, so
        // only one runs.
        if (timerAnim != null) timerAnim.cancel();
        timerAnim = new Timer();
        timerAnim.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, not the render thread. Its first run
                // has zero delay, so the count drops to 1 at once.
                if (animTickCount <= 0) {
                    animTickCount++;
                } else {
                    animTickCount--;
                }
            }
        }, 0, 1500);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Recomputed on every setup because width and height change when the window is resized.
        this.centerX = this.f_96543_/2;
        this.centerY = this.f_96544_/2;
        // Top-left corner of the 449 by 289 panel, centred on screen, since 224 and 144 are about
        // half of each size.
        final int x = this.centerX - 224;
        final int y = this.centerY - 144;

        int h = 0;
        // Each curve widget is placed below the previous one by its own getOffY. The right column
        // is built with false and the left column with true.
        for(CurveType t : CurveType.values()) {
            CurveWidget curveWidget = m_142416_(new CurveWidget(x + 296, y + 53 + h, 98, 20,this, t, false));
            h += curveWidget.getOffY();
        }
        h = 0;

        for(CurveType t : CurveType.values()) {
            CurveWidget curveWidget = m_142416_(new CurveWidget(x + 45, y + 53 + h, 98, 20,this, t, true));
            h += curveWidget.getOffY();
        }

        h = 0;
        int i = 0;
        // Only list positions in [startIndex, endIndex) get a row; position i is still counted for
        // every entry, so earlier pages take up none.
        int startIndex = section * sectionSize;
        int endIndex = startIndex + sectionSize;

        if(isGameRunning) {
            for (UUID u : players) {
                if (i >= startIndex && i < endIndex) {
                    // A player who is also in leavePlayers still uses up an index here but gets no
                    // row; its row comes from the second loop.
                    if (!leavePlayers.contains(u)) {
                        if (Minecraft.m_91087_().f_91073_ != null) {
                            if (Minecraft.m_91087_().f_91073_.m_46003_(u) != null) {
                                m_142416_(new VoteWidget(x + 168, y + 84 + h, 98, 10, this, Objects.requireNonNull(Minecraft.m_91087_().f_91073_.m_46003_(u)).m_7755_().getString(), u));
                            }
                        }
                        // The row height is used even when the player is not loaded, which leaves
                        // a blank slot in the column.
                        h += 11;
                    }
                }
                i++;
            }

            // Indexing goes on into leavePlayers, so the window pages both lists as one, as the
            // section count does, and h keeps growing, so these rows go below the ones placed.
            for (UUID u : leavePlayers) {
                if (i >= startIndex && i < endIndex) {
                    if (Minecraft.m_91087_().f_91073_ != null && Minecraft.m_91087_().f_91073_.m_46003_(u) != null) {
                        m_142416_(new VoteWidget(x + 168, y + 84 + h, 98, 10, this, Objects.requireNonNull(Minecraft.m_91087_().f_91073_.m_46003_(u)).m_7755_().getString(), u));
                    }else{
                        if(names.containsKey(u)) {
                            m_142416_(new VoteWidget(x + 168, y + 84 + h, 98, 10, this, names.get(u), u));
                        }
                    }
                    h += 11;
                }
                i++;
            }
        }else{
            // The waiting list uses only playersNoCap and shows players that the client level can
            // find.
            for (UUID u : playersNoCap) {
                if (i >= startIndex && i < endIndex) {
                    if (Minecraft.m_91087_().f_91073_ != null) {
                        Player player = Minecraft.m_91087_().f_91073_.m_46003_(u);
                        if (player != null) {
                            m_142416_(new VoteWidget(x + 168, y + 84 + h, 98, 10, this, player.m_7755_().getString(), u));
                        }
                    }
                    h += 11;
                }
                i++;
            }
        }

        h = 0;

        // One button per ButtonType, placed 33 pixels apart along the bottom of the panel.
        for (ButtonType t : ButtonType.values()) {
            m_142416_(new ButtonWidget(x+65+h, y+222, this, t));
            h+=33;
        }

        m_142416_(new SkipWidget(x+239, y+42, this));
        m_142416_(new ListWidget(x+167, y+76, this, false));
        m_142416_(new ListWidget(x+167, y+202, this, true));

    }

    /**
     * Re-runs the setup after m_169413_, so every widget, not only the curve widgets, is built
     * again from the current section and lists.
     */
    public void rebuildCurveWidgets() {
        this.m_169413_();
        this.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The background is drawn first so every later layer covers it.
        this.m_280273_(guiGraphics);

        if(rebuild) {
            // Cleared before rebuilding, so a widget that sets rebuild again during this frame
            // schedules another rebuild on the next frame.
            rebuild = false;
            rebuildCurveWidgets();
            if (this.selectedPlayer != null) {
                if (getPlayerByUUID(this.selectedPlayer) != null) {
                    name = getPlayerByUUID(this.selectedPlayer).m_7755_().getString();
                }
            }
        }

        // Restored to its starting value every frame, so any change made to it lasts one frame at
        // most.
        this.greenColor1 = new Color(2589696);

        PoseStack poseStack = guiGraphics.m_280168_();

        this.centerX = this.f_96543_ / 2;
        this.centerY = this.f_96544_ / 2;

        final int x = this.centerX - 224;
        final int y = this.centerY - 144;

        // The texture atlas is 512 by 512. Every blit below passes those sizes so its u and v are
        // read as pixels.
        ResourceLocation gui = new ResourceLocation("bunker", "textures/gui/bunker.png");

        // These two pushes add up, so the side piece sits at depth 10 and the main panel at 110.
        // The matching pops come at the end of the method.
        poseStack.m_85836_(); poseStack.m_252880_(0.0f, 0.0f, 10.0f);
        guiGraphics.m_280163_(gui, (centerX-224)+390, (centerY-144)+7, 450.0f, 1, 52, 82, 512, 512);
        poseStack.m_85836_(); poseStack.m_252880_(0.0f, 0.0f, 100.0f);

        guiGraphics.m_280163_(gui, (centerX-224), (centerY-144), 0, 0, 449, 289, 512, 512);

        if(Minecraft.m_91087_().f_91074_ != null) {
            String s = Minecraft.m_91087_().f_91074_.m_5446_().getString();

            // Names over 12 characters are cut to 11 and given "...", so a 15-character name shows
            // as 14 characters.
            if (Minecraft.m_91087_().f_91074_.m_5446_().getString().length() > 12) {
                s = Minecraft.m_91087_().f_91074_.m_5446_().getString().substring(0, 11) + "...";
            }

            GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, s, x+95, y+43, guiColor1.getRGB(), guiColor2.getRGB());
        }

        String s = name;

        // The selected name is shortened by the same 12 and 11 character rule.
        if(name.length() > 12) {
            s = name.substring(0, 11) + "...";
        }

        GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, s, x+338, y+43, greenColor1.getRGB(), greenColor2.getRGB());

        // Loops over a copy, so a widget that changes the screen's children while it renders does
        // not break the loop.
        for (GuiEventListener widget : new ArrayList<>(this.m_6702_())) {
            if (widget instanceof AbstractButton) {
                if(widget instanceof ICustomRenderWidget b) {
                    b.render(guiGraphics, partialTicks, mouseX, mouseY);
                }
            }
        }

        if(selectedPlayer != null) {
            if (Minecraft.m_91087_().f_91073_ != null) {
                if (getPlayerByUUID(selectedPlayer) != null) {
                    // Pulls the model back by 100, to the side piece's depth, so the panel layers
                    // at 110 can cover it.
                    poseStack.m_85836_(); poseStack.m_252880_(0, 0, -100.0f);
                    GuiUtils.renderEntityInInventory(guiGraphics, x+416, y+84, 34, getPlayerByUUID(selectedPlayer));
                    poseStack.m_85849_();
                }
            }
        }

        // Timer blinks red during the last 10 seconds
        boolean isRed = false;
        if(timer <= 10) {
            // At 10 seconds or less, odd values draw red and even values draw green, so the timer
            // flashes once a second; above 10 it stays green.
            isRed = timer % 2 == 1;
        }

        GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, getFormattedTime(timer), x+226, y+43, (isRed ? redColor1.getRGB() : greenColor1.getRGB()), (isRed ? redColor2.getRGB() : greenColor2.getRGB()));
        // Empty track of 110 by 4 pixels, then the fill scaled by timer over timerCap, one pixel
        // lower and 2 pixels tall.
        guiGraphics.m_280163_(gui, x+169, y+51, 98, 290, 110, 4, 512, 512);
        guiGraphics.m_280163_(gui, x+169, y+52, 98, 295, (int) (109*((float)timer/timerCap)), 2, 512, 512);

        GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, Translate.t("round")+": "+round, x+170, y+57, greenColor1.getRGB(), greenColor2.getRGB());
        // Shows the size of players against the space value, for example 4/6.
        GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, Translate.t("space")+": "+players.size()+"/"+space, x+253, y+57, greenColor1.getRGB(), greenColor2.getRGB());
        GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, Translate.t(roundType.name), x+226, y+71, greenColor1.getRGB(), greenColor2.getRGB());

        int rY = 0;
        // At most three wrapped lines from the newest logs, 9 pixels apart. Newlines are removed
        // so each log stays on a single row.
        for(Component cp : getLastVisibleLogs()) {
            GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, cp.getString().replace("\n", ""), x+170, (y+227)+rY, greenColor1.getRGB(), greenColor2.getRGB());
            rY+=9;
        }

        // The hover area covers the three log rows and opens a tooltip with up to the last 15
        // entries.
        if(GuiUtils.isHovered(x+170, y+227, 230, 30, mouseX, mouseY)) {
            List<FormattedCharSequence> list = Lists.newArrayList();
            int width = 0;
            List<MutableComponent> textList = Lists.newArrayList(Component.m_237115_("game_logs").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.UNDERLINE), Component.m_237113_(" "));

            // Only entries that are MutableComponent instances go into the tooltip; any other
            // entry is left out.
            for( Component cp : getLast15Logs()) {
                if(cp instanceof MutableComponent) {
                    textList.add((MutableComponent) cp);
                }
            }

            for (MutableComponent component : textList) {
                // The text is drawn at half scale, so its width is halved and capped at 230. A
                // 100-pixel line gives (100+4)/2 = 52, and wrapping at 460 full-scale pixels is
                // 230 on screen.
                int lineWidth = (Minecraft.m_91087_().f_91062_.m_92852_(component)+4)/2;
                if (lineWidth > width) {
                    width = Math.min(lineWidth, 230);
                }

                list.addAll(Minecraft.m_91087_().f_91062_.m_92923_(component, 230*2));
            }

            // Five pixels per line, matching the 5-pixel half-scale step below. The tooltip is
            // centred on the mouse and raised by 9, the border size.
            int tooltipHeight = Math.round(5.0f * list.size());
            int tooltipX = mouseX + 1;
            int tooltipY = (mouseY - tooltipHeight / 2) - 9;

            poseStack.m_85836_();
            drawTexturedTooltipBorder(guiGraphics, new ResourceLocation("bunker", "textures/gui/tooltip.png"), width, tooltipHeight, tooltipX, tooltipY);
            rY = 0;

            // Log text is drawn at half scale
            poseStack.m_85841_(0.5f, 0.5f, 0.5f); poseStack.m_252880_(0.0f, 0.0f, 1000.0f);
            for (FormattedCharSequence line : list) {
                    // The coordinates are doubled to undo the 0.5 scale. The +10 and +9 offsets
                    // place the text inside the 9-pixel border.
                    guiGraphics.m_280649_(Minecraft.m_91087_().f_91062_, line, (tooltipX+10)*2, (tooltipY+9+rY)*2, greenColor2.getRGB(), false);
                    rY += 5;
            }

            poseStack.m_85841_(1, 1, 1);
            poseStack.m_85849_();

        }

        // Horizontal texture offset of the catastrophe icon
        int iconOffset = switch (catastropheType) {
            // Icons sit 33 pixels apart in the atlas row, so AI_ATTACK reads from u = 98 + 297 =
            // 395.
            case NUCLEAR_WAR -> 0;
            case NUCLEAR_WINTER -> 33;
            case ALIEN_INVASION -> 66;
            case METEOR_IMPACT -> 99;
            case ZOMBIE_APOCALYPSE -> 132;
            case BLACK_DEATH -> 165;
            case WAR_TIME -> 198;
            case ANOMALOUS_HEAT -> 231;
            case PLANT_INVASION -> 264;
            case AI_ATTACK -> 297;
        };

        // Splits only at the first space: the first word goes above the icon and the rest below
        // it. A one-word title draws only the top line.
        String[] titleParts = Translate.t(catastropheType.getTitle()).split(" ", 2);

        if(titleParts.length > 0) {
            int maxWidth = 46;
            // Each part is trimmed to 46 pixels, and ".." is added only when the text was actually
            // cut.
            String part = Minecraft.m_91087_().f_91062_.m_92834_(titleParts[0], maxWidth);
            if(Minecraft.m_91087_().f_91062_.m_92895_(titleParts[0]) > maxWidth) {
                part+="..";
            }

            GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, part, x+34, y+225, greenColor1.getRGB(), greenColor2.getRGB());
        }

        if(titleParts.length > 1) {
            int maxWidth = 46;
            String part = Minecraft.m_91087_().f_91062_.m_92834_(titleParts[1], maxWidth);

            if(Minecraft.m_91087_().f_91062_.m_92895_(titleParts[1]) > maxWidth) {
                part+="..";
            }

            GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, part, x+34, y+265, greenColor1.getRGB(), greenColor2.getRGB());
        }

        guiGraphics.m_280163_(gui, x+16, y+233, 98+iconOffset, 301, 32, 32, 512, 512);

        List<MutableComponent> textList = Lists.newArrayList(Component.m_237115_(catastropheType.getTitle()).m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.UNDERLINE), Component.m_237113_(" "));
        textList.add(Component.m_237113_(Translate.t(catastropheType.getDescription())));

        // A 44 by 44 area around the 32-pixel icon, starting 8 pixels above the title row.
        if(GuiUtils.isHovered(x+10, y+233-8, 44, 44, mouseX, mouseY)) {
            GuiUtils.renderTooltip(guiGraphics, new ResourceLocation("bunker", "textures/gui/tooltip.png"), textList, mouseX, mouseY, greenColor2.getRGB(), 230);
        }

        // Second widget pass after everything else, so hover overlays are drawn on top of the
        // finished frame.
        for (GuiEventListener widget : new ArrayList<>(this.m_6702_())) {
            if (widget instanceof AbstractButton) {
                if(widget instanceof ICustomRenderWidget w) {
                    if(w.isHovered(mouseX, mouseY)) {
                        w.hovered(guiGraphics, mouseX, mouseY, partialTicks);
                    }
                }
            }
        }

        // Matches the two pushes made before the panel was drawn.
        poseStack.m_85849_();
        poseStack.m_85849_();

    }

    /**
     * Splits seconds into minutes and seconds, each padded to two digits: 125 gives "02:05".
     * Minutes above 99 simply take more digits.
     */
    public static String getFormattedTime(int seconds) {
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

    /**
     * Returns a view of gameLogs, not a copy; with 20 entries it covers indices 5 to 19. It is
     * meant to be read right away, before the list changes.
     */
    public static List<Component> getLast15Logs() {
        int size = gameLogs.size();
        int startIndex = Math.max(0, size - 15);
        return gameLogs.subList(startIndex, size);
    }

    /**
     * Walks from the newest log back. A log over 40 characters is cut to 37 plus "...", and it is
     * wrapped at 230 pixels. The walk stops at the first log that would push the total past three
     * lines. Inserting at index 0 keeps the result oldest first.
     */
    public List<Component> getLastVisibleLogs() {
        int maxVisibleLines = 3;
        int currentLines = 0;
        List<Component> visibleLogs = new ArrayList<>();

        for (int i = gameLogs.size() - 1; i >= 0; i--) {
            Component log = gameLogs.get(i);
            if (log.getString().length() > 40) {
                log = Component.m_237113_(log.getString().substring(0, 37) + "...");
            }
            String logText = log.getString();
            List<FormattedCharSequence> order = Minecraft.m_91087_().f_91062_.m_92923_(Component.m_237113_(logText), 230);
            int numLines = order.size();

            if (currentLines + numLines > maxVisibleLines) {
                break;
            }

            visibleLogs.add(0, log);
            currentLines += numLines;
        }

        return visibleLogs;
    }

    @Nullable
    public static Player getPlayerByUUID(UUID u) {
        Level level = Minecraft.m_91087_().f_91073_;

        if(level == null) {
            return null;
        }

        if(u == null) {
            return null;
        }

        Player player = level.m_46003_(u);

        if(player != null) {
            return player;
        }

        for(UUID listed : playersNoCap) {
            if(listed.equals(u)) {
                return level.m_46003_(listed);
            }
        }

        for(UUID listed : leavePlayers) {
            if(listed.equals(u)) {
                return level.m_46003_(listed);
            }
        }

        return null;
    }

    /**
     * Rounds up: 10 players plus 3 leavers makes 13, which gives 2 sections, so section can only
     * go up to 1. The rebuild flag brings the change onto the screen.
     */
    public void nextSection() {
        int totalPlayers = players.size() + leavePlayers.size();
        int totalSections = (totalPlayers + sectionSize - 1) / sectionSize;

        if (section < totalSections - 1) {
            section++;
            rebuild = true;
        }
    }

    /**
     * Stops at zero and sets rebuild only when the page actually changes.
     */
    public void previousSection() {
        if (section > 0) {
            section--;
            rebuild = true;
        }
    }

    /**
     * Every fake player gets the same profile name; only the UUID differs.
     */
    public static ClientFakePlayer getFakePlayer(UUID uuid) {
        GameProfile profile = new GameProfile(uuid, "Survivor_");
        return new ClientFakePlayer(Minecraft.m_91087_().f_91073_, profile);
    }

    /**
     * Nine-slice drawing from a 19 by 19 texture: 9-pixel corners and edges, with the single
     * center pixel stretched. The total drawn size is background plus 18 on each axis.
     */
    public static void drawTexturedTooltipBorder(GuiGraphics guiGraphics, ResourceLocation texture, int backgroundWidth, int backgroundHeight, int posX, int posY) {
        int borderSize = 9;


        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, texture);
        Minecraft.m_91087_().m_91097_().m_174784_(texture);
        // Two 9-pixel borders plus a one-pixel stretchable center column and row.
        int textureWidth = borderSize*2+1;
        int textureHeight = borderSize*2+1;

        // The corners are drawn at their own size, the edges are stretched along one axis, and the
        // center texel fills the whole background.
        guiGraphics.m_280411_(texture, posX, posY, borderSize, borderSize, 0.0F, 0.0F, borderSize, borderSize, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX + borderSize, posY, backgroundWidth, borderSize, borderSize, 0.0F, 1, borderSize, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX + borderSize + backgroundWidth, posY, borderSize, borderSize, borderSize + 1, 0.0F, borderSize, borderSize, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX, posY + borderSize, borderSize, backgroundHeight, 0.0F, borderSize, borderSize, 1, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX + backgroundWidth + borderSize, posY + borderSize, borderSize, backgroundHeight, borderSize + 1, borderSize, borderSize, 1, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX + borderSize, posY + borderSize, backgroundWidth, backgroundHeight, borderSize + 1, borderSize + 1, 1, 1, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX, posY + backgroundHeight + borderSize, borderSize, borderSize, 0.0F, borderSize + 1, borderSize, borderSize, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX + borderSize, posY + backgroundHeight + borderSize, backgroundWidth, borderSize, borderSize, borderSize + 1, 1, borderSize, textureWidth, textureHeight);
        guiGraphics.m_280411_(texture, posX + borderSize + backgroundWidth, posY + borderSize + backgroundHeight, borderSize, borderSize, borderSize + 1, borderSize + 1, borderSize, borderSize, textureWidth, textureHeight);
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        super.m_280273_(guiGraphics);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
    }

    @Override
    public int getScale() {
        // Fixed scale value this screen reports through ICustomScaledGui.
        return 3;
    }
}
