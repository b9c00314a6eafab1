/*
 * Draws one of three 26x26 game controls (VERIFY, STAR, SKIP) from a shared sprite sheet and turns
 * clicks into server packets. Each render pass works out isLocked again from the static round
 * state in BunkerGameGui, the local player's capability and the gui's toShow list. It also stores
 * the raw hover in isHover for the next isHovered query. The click handler repeats those round
 * checks before sending a vote, reveal, skip or action packet, then sets isDown, which keeps the
 * button locked on later frames. The tooltip's status line follows similar checks.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker;

import com.google.common.collect.Lists;

import it.bluebird.mralxart.bunker.capability.BunkerCapability;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomRenderWidget;
import it.bluebird.mralxart.bunker.client.gui.base.WidgetBase;
import it.bluebird.mralxart.bunker.client.gui.bunker.data.ButtonType;
import it.bluebird.mralxart.bunker.client.utils.GuiUtils;
import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.network.Networking;
import it.bluebird.mralxart.bunker.network.packets.BunkerActionPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerCurvePacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerSkipPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerVotePacket;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class ButtonWidget extends WidgetBase implements ICustomRenderWidget {
    /**
     * Source of toShow and isActionMode, which the click handler reads and changes.
     */
    private BunkerGameGui gui;
    /**
     * Selects the sprite column, the unlock rules, the click behaviour and the tooltip text.
     */
    private ButtonType type;
    /**
     * Rewritten on every render pass, and also set from the Timer thread after a VERIFY click.
     */
    public boolean isLocked;
    /**
     * Set by a successful VERIFY or SKIP click and toggled by STAR; while it is true, render locks
     * the button. Within this class only a second STAR click clears it.
     */
    public boolean isDown;

    /**
     * Countdown that the Timer task reads and lowers; each VERIFY click made while locked resets
     * it to 1.
     */
    private int time = 0;
    /**
     * Raw geometric hover from the latest render, kept even when the button is locked.
     */
    private boolean isHover;
    /**
     * Holds the countdown Timer so that a later click can cancel it before replacing it.
     */
    private Timer timer;

    /**
     * The size is fixed at 26x26, the same box the hover tests use, so the box centred on the
     * widget starts exactly at its origin: x + 26 / 2.0F - 13 = x.
     */
    public ButtonWidget(int pX, int pY, BunkerGameGui gui, ButtonType type) {
        super(pX, pY, 26, 26);
        this.gui = gui;
        this.type = type;
    }

    /**
     * STAR runs the centred 26x26 test on the given mouse position; the other types return what
     * the last render stored, so their answer lags one frame and ignores the arguments.
     */
    @Override
    public boolean isHovered(int mouseX, int mouseY) {
        if(type.equals(ButtonType.STAR))
            return GuiUtils.isHovered((int) (this.m_252754_() + this.f_93618_ / 2.0F - 13), (int) (this.m_252907_() + this.f_93619_ / 2.0F - 13), 26, 26, mouseX, mouseY);
        return isHover;
    }

    @Override
    public void render(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        ResourceLocation location = new ResourceLocation("bunker", "textures/gui/bunker.png");

        boolean isHovered = GuiUtils.isHovered((int) (this.m_252754_() + this.f_93618_ / 2.0F - 13), (int) (this.m_252907_() + this.f_93619_ / 2.0F - 13), 26, 26, pMouseX, pMouseY);

        // Every frame starts locked; only the case that matches the current round can unlock the
        // button.
        isLocked = true;
        switch (type){
            case VERIFY:{
                // Vote round: unlocked while a vote target is chosen and the local player's UUID
                // is not yet in votePlayers.
                if(BunkerGameGui.roundType.equals(RoundType.VOTE) && BunkerGameGui.voteUUID != null) {
                    if (!BunkerGameGui.votePlayers.contains(Minecraft.m_91087_().f_91074_.m_20148_()))
                        isLocked = false;
                } else if(BunkerGameGui.roundType.equals(RoundType.REVEAL)) {
                    // During REVEAL at least one card must be picked in toShow.
                    if (!gui.toShow.isEmpty())
                        isLocked = false;
                }else if(BunkerGameGui.roundType.equals(RoundType.START_GAME)) {
                    // Start of game: unlocked until the capability reports that the player has
                    // already skipped.
                    if(!CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).isSkip())
                        isLocked = false;
                }
                break;
            }
            case STAR:{
                ActionCard card = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).getActionCard();
                // CANCEL_VOTE is usable only during VOTE; any other card except NONE is usable
                // only in rounds other than VOTE, END_GAME and START_GAME.
                if(card.equals(ActionCard.CANCEL_VOTE) && BunkerGameGui.roundType.equals(RoundType.VOTE)){
                    isLocked = false;
                }else if(!BunkerGameGui.roundType.equals(RoundType.VOTE) && !BunkerGameGui.roundType.equals(RoundType.END_GAME) && !BunkerGameGui.roundType.equals(RoundType.START_GAME)) {
                    if (card != ActionCard.NONE && !card.equals(ActionCard.CANCEL_VOTE))
                        isLocked = false;
                }
                break;
            }
            case SKIP:{
                BunkerCapability cap = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_);
                // Skip: only in REVEAL, only when the capability does not lock skipping, and only
                // when the local player is currentPlayer.
                if(BunkerGameGui.roundType.equals(RoundType.REVEAL) && !cap.isSkipLocked() && BunkerGameGui.currentPlayer.equals(Minecraft.m_91087_().f_91074_.m_20148_())){
                    isLocked = false;
                }
            }
        }

        // These checks come after the switch, so a stopped game or a pressed button locks every
        // type, whatever the round allows.
        if(!BunkerGameGui.isGameRunning)
            isLocked = true;

        if(isDown)
            isLocked = true;

        // A locked button keeps the raw hover in isHover for tooltips but loses its highlight; an
        // unlocked button uses the hover for both.
        if(isLocked) {
            isHover = isHovered;
            isHovered = false;
        }else
            isHover = isHovered;

        this.renderButton(guiGraphics, location, isHovered, isLocked, pMouseX, pMouseY);
    }

    /**
     * Moves the origin to the button centre, draws the sprite from the 512x512 sheet, then draws
     * the hover ring on top. The pose is restored at the end so later widgets are not shifted.
     */
    private void renderButton(GuiGraphics guiGraphics, ResourceLocation location, boolean isHovered, boolean isLocked, int pMouseX, int pMouseY){
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_( this.m_252754_() + this.f_93618_ / 2.0F, this.m_252907_() + this.f_93619_ / 2.0F, 0.0F);

        switch (type){
            case VERIFY: {
                // Locked sprites come from row 413 and lose 4 px: they are drawn at y -9 with
                // height 22, against y -13 with height 26 from row 386, so the button looks
                // pressed in. The columns are 54 for VERIFY, 0 for STAR and 27 for SKIP.
                guiGraphics.m_280163_(location, -13, -13 + (isLocked ? 4 : 0), 54, isLocked ? 413 : 386, 26, 26 - (isLocked ? 4 : 0), 512, 512);
                break;
            }
            case STAR: {
                guiGraphics.m_280163_(location, -13, -13 + (isLocked ? 4 : 0), 0, isLocked ? 413 : 386, 26, 26 - (isLocked ? 4 : 0), 512, 512);
                break;
            }
            case SKIP: {
                guiGraphics.m_280163_(location, -13, -13 + (isLocked ? 4 : 0), 27, isLocked ? 413 : 386, 26, 26 - (isLocked ? 4 : 0), 512, 512);
                break;
            }
        }

        // The 28x28 highlight starts one pixel further out on each side than the 26x26 button, so
        // it frames it.
        if (isHovered)
            guiGraphics.m_280163_(location, -14, -14, 0, 436, 28, 28, 512, 512);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Acts only when the click lands in the centred 26x26 box, and always returns false. Apart
     * from the countdown it does not read isLocked; each case repeats its own round checks.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if(GuiUtils.isHovered((int) (this.m_252754_() + this.f_93618_ / 2.0F - 13), (int) (this.m_252907_() + this.f_93619_ / 2.0F - 13), 26, 26, (int) mouseX, (int) mouseY)) {
            switch (type) {
                case VERIFY: {
                    // Once VERIFY is pressed, it sends nothing more until isDown is cleared.
                    if (!isDown) {
                        if (BunkerGameGui.roundType.equals(RoundType.VOTE) && BunkerGameGui.voteUUID != null) {
                            if (!BunkerGameGui.votePlayers.contains(Minecraft.m_91087_().f_91074_.m_20148_())) {
                                // Clearing voteUUID after sending makes render's vote condition
                                // fail on the next frame, so the same vote cannot be sent twice.
                                Networking.sendToServer(new BunkerVotePacket(BunkerGameGui.voteUUID));
                                BunkerGameGui.voteUUID = null;
                                isDown = true;
                                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.BIG_BUTTON_PRESS.get(), 1.0F, 1.1F));
                            }
                        } else if (BunkerGameGui.roundType.equals(RoundType.REVEAL)) {
                            if (!gui.toShow.isEmpty()) {
                                // Sends the picked cards, then empties toShow so that render locks
                                // the button again during REVEAL.
                                Networking.sendToServer(new BunkerCurvePacket(gui.toShow));
                                gui.toShow.clear();
                                isDown = true;
                                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.BIG_BUTTON_PRESS.get(), 1.0F, 1.1F));
                            }
                        }
                        // This is a separate if, not an else-if, but roundType holds a single
                        // value, so at most one of the three sends runs.
                        if (BunkerGameGui.roundType.equals(RoundType.START_GAME)) {
                            if (!CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).isSkip()) {
                                Networking.sendToServer(new BunkerSkipPacket());
                                isDown = true;
                                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.BIG_BUTTON_PRESS.get(), 1.0F, 1.1F));
                            }
                        }
                    }
                    // Clear the lock again after a short countdown
                    if (isLocked) {
                        // Worked timing: period 1000 ms, first run at once takes time from 1 to 0,
                        // the run about 1 s later sets isLocked false and cancels the Timer. This
                        // runs on the Timer thread, not the render thread. A new click's Timer
                        // replaces the previous one.
                        this.time = 1;
                        // Stopping the previous Timer before replacing it leaves only one
                        // countdown thread running.
                        if (timer != null) timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (time <= 0) {
                                    isLocked = false;
                                    timer.cancel();
                                } else
                                    time--;
                            }
                        }, 0, 1000);
                    }
                    break;
                }
                case STAR:
                    // STAR reads the player's capability, so without a local player the click does
                    // nothing.
                    if (MC.f_91074_ == null)
                        break;
                    ActionCard card = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).getActionCard();
                    // CANCEL_VOTE sends the action for the local player at once and leaves isDown
                    // unchanged.
                    if (card.equals(ActionCard.CANCEL_VOTE) && BunkerGameGui.roundType.equals(RoundType.VOTE)) {
                        Networking.sendToServer(new BunkerActionPacket(Minecraft.m_91087_().f_91074_.m_20148_()));
                    } else if (!BunkerGameGui.roundType.equals(RoundType.VOTE) && !BunkerGameGui.roundType.equals(RoundType.END_GAME) && !BunkerGameGui.roundType.equals(RoundType.START_GAME)) {
                        if (card != ActionCard.NONE && !card.equals(ActionCard.CANCEL_VOTE)) {
                            // Other cards toggle: the first click arms the card, and a second
                            // click disarms it and sends nothing.
                            this.isDown = !this.isDown;
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.BIG_BUTTON_PRESS.get(), 1.0F, 1.2F));
                            if(this.isDown) {
                                // A card marked isOwn acts on the local player at once; any other
                                // card adds the select_player_action line to gameLogs and sets
                                // gui.isActionMode.
                                if (CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).getActionCard().isOwn) {
                                    Networking.sendToServer(new BunkerActionPacket(Minecraft.m_91087_().f_91074_.m_20148_()));
                                } else {
                                    BunkerGameGui.gameLogs.add( Component.m_237115_("select_player_action"));
                                    gui.isActionMode = true;
                                }
                            }
                        }
                    }
                    break;
                case SKIP: {
                    BunkerCapability cap = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_);
                    // The same rules as render's lock: a stopped game or a pressed button sends nothing.
                    if (!isDown && BunkerGameGui.isGameRunning && BunkerGameGui.roundType.equals(RoundType.REVEAL) && !cap.isSkipLocked() && BunkerGameGui.currentPlayer.equals(Minecraft.m_91087_().f_91074_.m_20148_())){
                        // Skipping sends a skip packet followed by an empty reveal list, clears
                        // any vote target and presses the button.
                        Networking.sendToServer(new BunkerSkipPacket());
                        Networking.sendToServer(new BunkerCurvePacket(new ArrayList<>()));
                        BunkerGameGui.voteUUID = null;
                        isDown = true;
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundsRegistry.BIG_BUTTON_PRESS.get(), 1.0F, 1.1F));
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Builds a tooltip from a bold, underlined title key, a blank line and one status line, and
     * draws it with the shared button tooltip texture.
     */
    @Override
    public void hovered(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        List<MutableComponent> entries;
        switch (type) {
            case VERIFY: {
                entries = Lists.newArrayList(Component.m_237115_("confirm_button").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.UNDERLINE), Component.m_237113_(" "));
                // The VERIFY status follows the click conditions, except that in START_GAME it
                // shows confirm_action whatever the capability's skip flag is.
                if (!isDown) {
                    if (BunkerGameGui.roundType.equals(RoundType.VOTE) && BunkerGameGui.voteUUID != null) {
                        if (!BunkerGameGui.votePlayers.contains(Minecraft.m_91087_().f_91074_.m_20148_())) {
                            entries.add(Component.m_237115_("confirm_action"));
                        } else
                            entries.add(Component.m_237115_("inactive"));
                    } else if (BunkerGameGui.roundType.equals(RoundType.REVEAL)) {
                        if (!gui.toShow.isEmpty()) {
                            entries.add(Component.m_237115_("confirm_action"));
                        } else
                            entries.add(Component.m_237115_("inactive"));
                    } else if (BunkerGameGui.roundType.equals(RoundType.START_GAME)) {
                        entries.add(Component.m_237115_("confirm_action"));
                    } else
                        entries.add(Component.m_237115_("inactive"));
                }
                else
                    entries.add(Component.m_237115_("inactive"));
                GuiUtils.renderTooltip(guiGraphics, new ResourceLocation("bunker", "textures/gui/tooltip_button.png"), entries, pMouseX, pMouseY, 0x720A00, 230);
                break;
            }
            case STAR: {
                // STAR and SKIP read the capability, so without a local player they draw no
                // tooltip.
                if (MC.f_91074_ == null)
                    break;

                entries = Lists.newArrayList(Component.m_237115_("action_button").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.UNDERLINE), Component.m_237113_(" "));
                ActionCard actionCard = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).getActionCard();
                // NONE shows inactive; any other card shows its description key followed by a
                // period.
                if (actionCard.equals(ActionCard.NONE))
                    entries.add(Component.m_237115_("inactive"));
                else
                    entries.add(Component.m_237115_(actionCard.description).m_7220_(Component.m_237113_(".")));
                GuiUtils.renderTooltip(guiGraphics, new ResourceLocation("bunker", "textures/gui/tooltip_button.png"), entries, pMouseX, pMouseY, 0x720A00, 230);
                break;
            }
            case SKIP: {
                if(MC.f_91074_ == null)
                    break;
                entries = Lists.newArrayList(Component.m_237115_("skip_turn_button").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.UNDERLINE), Component.m_237113_(" "));
                // The SKIP status depends only on the capability's skip lock, not on the round or
                // on who the current player is.
                boolean isLocked = CapabilityRegistry.getCap(Minecraft.m_91087_().f_91074_).isSkipLocked();
                if (isLocked)
                    entries.add(Component.m_237115_("inactive"));
                else
                    entries.add(Component.m_237115_("skip_turn_description"));
                GuiUtils.renderTooltip(guiGraphics, new ResourceLocation("bunker", "textures/gui/tooltip_button.png"), entries, pMouseX, pMouseY, 0x720A00, 230);
                break;
            }
        }
    }

    /**
     * Leaves out the base class's sound; this class plays its own BIG_BUTTON_PRESS sounds from the
     * click handler.
     */
    @Override
    public void m_7435_(SoundManager handler) {
    }
}
