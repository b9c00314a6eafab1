/*
 * Draws one player row in the bunker game list and handles clicks on that row. The row shows a
 * status icon, the player's name, a survival rate or a favored toggle, and a vote button. These
 * read shared static state on BunkerGameGui: the player lists, roundType, currentPlayer and
 * voteUUID. The colours and sprite rows depend on whether the player has left or has voted. A
 * click can toggle favored status on the server, pick or clear the vote target, fire an action at
 * the player, or select the row. Selecting the row sets isRebuild, and the next render acts on it
 * by calling gui.rebuildCurveWidgets. The click handler relies on isHovered and isRateShown from
 * the last render.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker;

import com.mojang.blaze3d.vertex.PoseStack;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.WidgetBase;
import it.bluebird.mralxart.bunker.client.utils.GuiUtils;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.network.Networking;
import it.bluebird.mralxart.bunker.network.packets.BunkerActionPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerFavoredPacket;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class VoteWidget extends WidgetBase implements ICustomRenderWidget {

    /**
     * Supplies the colours, animTickCount, isActionMode and selectedPlayer, and is rebuilt when
     * this row is selected.
     */
    private BunkerGameGui gui;

    /**
     * Full display name. render shortens it for drawing but passes the full value to
     * BunkerGameGui.name.
     */
    private String name;
    /**
     * The player this row stands for. It is compared against every static player list and against
     * the local player.
     */
    private UUID uuid;

    /**
     * Set in render from the whole row area and read by isHover().
     */
    private boolean isHovered;
    // Set while a survival rate is shown instead of the favored button
    private boolean isRateShown = false;

    /**
     * Set by a click on the row in m_6375_. It is acted on at the end of render, which selects
     * this row in gui and rebuilds the curve widgets.
     */
    boolean isRebuild;
    public VoteWidget(int x, int y, int width, int height, BunkerGameGui gui, String name, UUID uuid) {
        super(x, y, width, height);
        this.gui = gui;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public boolean isHover() {
        return isHovered;
    }

    @Override
    public void render(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {

        // The row is hidden only when the game is not running and the uuid is in none of the three
        // lists (players, leavePlayers, playersNoCap). While the game is running, every row is
        // drawn.
        if (!BunkerGameGui.players.contains(this.uuid) && !BunkerGameGui.leavePlayers.contains(this.uuid) && !BunkerGameGui.playersNoCap.contains(this.uuid) && !BunkerGameGui.isGameRunning) {
            return;
        }

        PoseStack poseStack = guiGraphics.m_280168_();

        ResourceLocation location = new ResourceLocation("bunker", "textures/gui/bunker.png");

        // The hover area starts 49 left and 5 above the widget centre and is f_93618_ by f_93619_
        // in size.
        this.isHovered = isHovered((int) (this.m_252754_() + f_93618_ / 2F - 49), (int) (this.m_252907_() + f_93619_ / 2F - 5), f_93618_, f_93619_, pMouseX, pMouseY);

        // Outside a VOTE round every row counts as voted, so only the VOTE round can colour a row
        // as not yet voted.
        boolean isVote = BunkerGameGui.votePlayers.contains(this.uuid);

        if (!BunkerGameGui.roundType.equals(RoundType.VOTE)) {
            isVote = true;
        }

        boolean isLeave = BunkerGameGui.leavePlayers.contains(this.uuid);

        // A leaving row, or an unvoted row in a VOTE round, uses the sprite row 48 pixels lower.
        // For example, an unvoted player draws the icon from v = 300 + 48 = 348 instead of 300.
        int yOff = isLeave ? 48 : isVote ? 0 : 48;

        poseStack.m_85836_();
        poseStack.m_252880_(this.m_252754_() + f_93618_ / 2F, this.m_252907_() + f_93619_ / 2F, 0);

        // Only the current player's icon is shifted left by gui.animTickCount. Other rows use 0.
        int animOff = this.uuid.equals(BunkerGameGui.currentPlayer) ? gui.animTickCount : 0;

        if (BunkerGameGui.getPlayerByUUID(this.uuid) != null) {

            // A player who has skipped gets the same 7x9 frame as the current player highlight,
            // but only in DISCUSSION and START_GAME rounds. The null check keeps getCap from
            // receiving a missing player.
            if (BunkerGameGui.roundType.equals(RoundType.DISCUSSION) && CapabilityRegistry.getCap(BunkerGameGui.getPlayerByUUID(this.uuid)).isSkip()) {
                guiGraphics.m_280163_(location, -47 - animOff, -6, 50, 308 + yOff, 7, 9, 512, 512);
            }

            if (BunkerGameGui.roundType.equals(RoundType.START_GAME) && CapabilityRegistry.getCap(BunkerGameGui.getPlayerByUUID(this.uuid)).isSkip()) {
                guiGraphics.m_280163_(location, -47 - animOff, -6, 50, 308 + yOff, 7, 9, 512, 512);
            }
        }

        guiGraphics.m_280163_(location, -46 - animOff, -5, 51, 300 + yOff, 5, 7, 512, 512);

        if (this.uuid.equals(BunkerGameGui.currentPlayer)) {
            guiGraphics.m_280163_(location, -47 - animOff, -6, 50, 308 + yOff, 7, 9, 512, 512);
        }

        if (isHovered) {
            // The line sprite column is chosen the same way as the colours: 104 for leaving or
            // unvoted rows, 98 otherwise.
            GuiUtils.drawLineFromSprite(guiGraphics, location, -48, 3, isLeave ? 104 : isVote ? 98 : 104, 298, 5, 2, 512, 512, 110);
        }

        // Names longer than 12 characters keep their first 11 and gain "...". A 15-character name
        // becomes 14 characters, while a 12-character name is drawn whole.
        String displayName = name.length() > 12 ? name.substring(0, 11) + "..." : name;

        Component text = Component.m_237113_(displayName);

        // Players who have left are drawn struck through as well as in red.
        if (isLeave) {
            text = Component.m_237113_(displayName).m_130940_(ChatFormatting.STRIKETHROUGH);
        }

        GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_,
                text,
                -38, -4,
                isLeave ? gui.redColor1.getRGB() : isVote ? gui.greenColor1.getRGB() : gui.redColor1.getRGB(),
                isLeave ? gui.redColor2.getRGB() : isVote ? gui.greenColor2.getRGB() : gui.redColor2.getRGB());

        // Cleared on every frame, then set wherever a percentage takes the place of the favored
        // button. m_6375_ reads it to ignore favored clicks on such rows.
        this.isRateShown = false;

        // At game end, every row with a known player shows that player's survival rate, centred at
        // x 54.
        if (BunkerGameGui.roundType.equals(RoundType.END_GAME)) {

            if (BunkerGameGui.getPlayerByUUID(this.uuid) != null) {
                this.isRateShown = true;
                GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, CapabilityRegistry.getCap(BunkerGameGui.getPlayerByUUID(this.uuid)).getSurvivalRate() + "%", 54, -4,
                        isLeave ? gui.redColor1.getRGB() : isVote ? gui.greenColor1.getRGB() : gui.redColor1.getRGB(),
                        isLeave ? gui.redColor2.getRGB() : isVote ? gui.greenColor2.getRGB() : gui.redColor2.getRGB());
            }

        } else {

            // Rows for other players show either a red survival rate or the favored and vote
            // buttons. The local player's own row shows its rate instead.
            if (!this.uuid.equals(Minecraft.m_91087_().f_91074_.m_20148_())) {

                // A player who has dropped out of players but is still known shows a red rate
                // instead of a favored button.
                if (!BunkerGameGui.players.contains(this.uuid) && BunkerGameGui.getPlayerByUUID(this.uuid) != null) {
                    this.isRateShown = true;
                    GuiUtils.drawCenteredStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, CapabilityRegistry.getCap(BunkerGameGui.getPlayerByUUID(this.uuid)).getSurvivalRate() + "%", 54, -4,
                            gui.redColor1.getRGB(),
                            gui.redColor2.getRGB());
                }

                else {

                    // The favored button is a 9x8 sprite at offset 52, -5. When the uuid is in the
                    // local player's favored list, a filled version from nine pixels lower is
                    // drawn over it.
                    guiGraphics.m_280163_(location, 52, -5, 13, 290 + yOff, 9, 8, 512, 512);

                    if (CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).getFavored().contains(this.uuid)) {
                        guiGraphics.m_280163_(location, 52, -5, 13, 299 + yOff, 9, 8, 512, 512);
                    }

                    // The hit box is centre - 49 + 101 = centre + 52 and centre - 5, sized 9x8,
                    // which matches the drawn button exactly. m_6375_ uses the same box.
                    if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_ / 2F - 49 + 101), (int) (this.m_252907_() + f_93619_ / 2F - 5), 9, 8, pMouseX, pMouseY)) {
                        guiGraphics.m_280163_(location, 51, -6, 12, 308 + yOff, 11, 10, 512, 512);
                    }
                }

                // The vote button appears only during VOTE, only while the local player has
                // neither voted nor left, and only on rows whose player has not left.
                if (BunkerGameGui.roundType.equals(RoundType.VOTE) && !BunkerGameGui.votePlayers.contains(Minecraft.m_91087_().f_91074_.m_20148_()) && !BunkerGameGui.leavePlayers.contains(Minecraft.m_91087_().f_91074_.m_20148_()) && !BunkerGameGui.leavePlayers.contains(this.uuid)) {

                    guiGraphics.m_280163_(location, 40, -5, 1, 290 + yOff, 9, 8, 512, 512);

                    if (BunkerGameGui.voteUUID != null && BunkerGameGui.voteUUID.equals(this.uuid)) {
                        guiGraphics.m_280163_(location, 40, -5, 1, 299 + yOff, 9, 8, 512, 512);
                    }

                    // The box is centre - 49 + 89 = centre + 40, which matches the vote sprite
                    // drawn at x 40.
                    if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_ / 2F - 49 + 89), (int) (this.m_252907_() + f_93619_ / 2F - 5), 9, 8, pMouseX, pMouseY)) {
                        guiGraphics.m_280163_(location, 39, -6, 0, 308 + yOff, 11, 10, 512, 512);
                    }
                }

            } else {

                this.isRateShown = true;

                // The local player's own rate is drawn left-aligned at x 45 rather than centred at
                // 54.
                GuiUtils.drawStringShadow(guiGraphics, Minecraft.m_91087_().f_91062_, CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).getSurvivalRate() + "%", 45, -4,
                        isLeave ? gui.redColor1.getRGB() : isVote ? gui.greenColor1.getRGB() : gui.redColor1.getRGB(),
                        isLeave ? gui.redColor2.getRGB() : isVote ? gui.greenColor2.getRGB() : gui.redColor2.getRGB());

            }
        }

        poseStack.m_85849_();

        // Runs after drawing. It hands this row's uuid and full name to the gui and rebuilds its
        // curve widgets.
        if (this.isRebuild) {
            gui.selectedPlayer = this.uuid;
            BunkerGameGui.name = name;
            gui.rebuildCurveWidgets();
        }

    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {

        // A favored click counts only on the box drawn in render, only for other players, and only
        // when the last frame showed the button rather than a rate.
        if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_ / 2F - 49 + 101), (int) (this.m_252907_() + f_93619_ / 2F - 5), 9, 8, (int) mouseX, (int) mouseY)
        && !this.uuid.equals(Minecraft.m_91087_().f_91074_.m_20148_()) && !isRateShown) {
            // The packet carries true when the uuid is already in the local favored list and false
            // otherwise. The press sound plays for the first case and the release sound for the
            // second.
            if (CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).getFavored().contains(this.uuid)) {
                Networking.sendToServer(new BunkerFavoredPacket(this.uuid, true));
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SCREEN_BUTTON_PRESS.get(), 1F, 0.6F));
            } else {
                Networking.sendToServer(new BunkerFavoredPacket(this.uuid, false));
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SCREEN_BUTTON_RELEASE.get(), 1F, 0.6F));
            }
        }

        // Repeats the visibility rule from render, so a click cannot hit a vote button that is not
        // drawn.
        if (GuiUtils.isHovered((int) (this.m_252754_() + f_93618_ / 2F - 49 + 89), (int) (this.m_252907_() + f_93619_ / 2F - 5), 9, 8, (int) mouseX, (int) mouseY)
        && !this.uuid.equals(Minecraft.m_91087_().f_91074_.m_20148_()) && BunkerGameGui.roundType.equals(RoundType.VOTE) && !BunkerGameGui.votePlayers.contains(Minecraft.m_91087_().f_91074_.m_20148_()) && !BunkerGameGui.leavePlayers.contains(Minecraft.m_91087_().f_91074_.m_20148_()) && !BunkerGameGui.leavePlayers.contains(this.uuid)) {
            // Voting is client-side only: clicking the chosen row again clears voteUUID, and
            // clicking any other row moves the choice here. No packet is sent.
            if (BunkerGameGui.voteUUID != null && BunkerGameGui.voteUUID.equals(this.uuid)) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SCREEN_BUTTON_RELEASE.get(), 1F, 0.6F));
                BunkerGameGui.voteUUID = null;
            } else {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SCREEN_BUTTON_PRESS.get(), 1F, 0.6F));
                BunkerGameGui.voteUUID = this.uuid;
            }
        }

        // The action target area is an 80x8 box starting at the row's left edge. Whether or not
        // the target is valid, the click always ends action mode.
        if (gui.isActionMode && GuiUtils.isHovered((int) (this.m_252754_() + f_93618_ / 2F - 49), (int) (this.m_252907_() + f_93619_ / 2F - 5), 80, 8, (int) mouseX, (int) mouseY) && Minecraft.m_91087_().f_91074_ != null) {
            if (!Minecraft.m_91087_().f_91074_.m_20148_().equals(this.uuid)) {
                gui.isActionMode = false;
                Networking.sendToServer(new BunkerActionPacket(this.uuid));
            } else {
                gui.isActionMode = false;
                // Choosing yourself sends nothing and only adds "action_restriction" to the game
                // log.
                BunkerGameGui.gameLogs.add(Component.m_237115_("action_restriction"));
            }
        }

        // These checks are independent, so a click can trigger several of them at once. A click
        // inside the action box that is also inside the row hover area selects the row too.
        if (isHover()) {
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.SCREEN_BUTTON_PRESS.get(), 1F, 0.6F));
            this.isRebuild = true;
        }
        // Returns false whichever of the checks above fired.
        return false;
    }

    /**
     * The body is empty, so nothing is done with the SoundManager passed in. Sounds are played in
     * m_6375_.
     */
    @Override
    public void m_7435_(SoundManager handler) {

    }

}
