/*
 * Registers one client key mapping, bound to O by default, and opens a new BunkerGameGui when that
 * key is pressed. Registration runs on the mod event bus. The nested listener names no bus, so it
 * sits on the default Forge bus and sees every raw key event.
 */
package it.bluebird.mralxart.bunker.client.keybinds;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "bunker", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class Keybinds {

	/**
	 * The first argument is the display name and the last is the key category.
	 */
	public static final KeyMapping OPEN_BUNKER = new KeyMapping("Открыть меню бункера", GLFW.GLFW_KEY_O, "bunker");

	@SubscribeEvent
	public static void registerKeybinds(RegisterKeyMappingsEvent event) {
		event.register(OPEN_BUNKER);
	}

	@Mod.EventBusSubscriber(modid = "bunker", value = Dist.CLIENT)
	private static class KeyEvents {

		@SubscribeEvent
		public static void keyPressed(InputEvent.Key event) {
			Minecraft mc = Minecraft.m_91087_();

			// The press is ignored while f_91074_ is null or f_91080_ is set, so the screen cannot
			// open over one already shown.
			if (mc.f_91074_ == null) return;
			if (mc.f_91080_ != null) return;

			// Compares against the mapping's current key rather than O, so a rebinding made in the
			// controls menu still works.
			if (event.getKey() == OPEN_BUNKER.getKey().m_84873_()) {
				Minecraft.m_91087_().m_91152_(new BunkerGameGui());
			}
		}
	}
}
