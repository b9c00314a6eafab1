/*
 * Client-only Forge-bus subscriber that passes the graphics context and partial tick of each
 * RenderGuiOverlayEvent.Post to FadeHud.renderHud; Post fires after each overlay, so renderHud can
 * run several times per frame.
 */
package it.bluebird.mralxart.bunker;

import it.bluebird.mralxart.bunker.client.gui.FadeHud;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = Bunker.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BunkerClient {
    @SubscribeEvent
    public static void onOverlayRegistry(RenderGuiOverlayEvent.Post event) {
        FadeHud.renderHud(event.getGuiGraphics(), event.getPartialTick());
    }
}
