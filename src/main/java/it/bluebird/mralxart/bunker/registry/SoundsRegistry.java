/*
 * Declares the mod's sound events through one Forge DeferredRegister bound to the bunker
 * namespace. Each static field registers a supplier that builds a SoundEvent with
 * SoundEvent.m_262824_ from a ResourceLocation. The suppliers run only when the deferred register
 * fires during registry setup. The RegistryObject fields therefore resolve only after SOUNDS has
 * been attached to the mod event bus.
 */
package it.bluebird.mralxart.bunker.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundsRegistry {
    /**
     * Shared register for every entry below; the namespace given here prefixes each registry id,
     * so the entry timer becomes bunker:timer.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "bunker");

    /**
     * The registry name and the ResourceLocation path are kept identical, so each event's own
     * location matches its registry id.
     */
    public static final RegistryObject<SoundEvent> BIG_BUTTON_PRESS = SOUNDS.register("big_button_press", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "big_button_press")));
    public static final RegistryObject<SoundEvent> BIG_BUTTON_RELEASE = SOUNDS.register("big_button_release", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "big_button_release")));
    public static final RegistryObject<SoundEvent> SCREEN_BUTTON_PRESS = SOUNDS.register("screen_button_press", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "screen_button_press")));
    public static final RegistryObject<SoundEvent> SCREEN_BUTTON_RELEASE = SOUNDS.register("screen_button_release", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "screen_button_release")));
    public static final RegistryObject<SoundEvent> SMALL_BUTTON_PRESS = SOUNDS.register("small_button_press", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "small_button_press")));
    public static final RegistryObject<SoundEvent> SMALL_BUTTON_RELEASE = SOUNDS.register("small_button_release", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "small_button_release")));
    public static final RegistryObject<SoundEvent> TIMER = SOUNDS.register("timer", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "timer")));
    public static final RegistryObject<SoundEvent> TIMER_2 = SOUNDS.register("timer_2", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "timer_2")));
    public static final RegistryObject<SoundEvent> WIN = SOUNDS.register("win", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "win")));
    /**
     * Both the registry name and the location use the path loose, so anything looking this sound
     * up by id needs that spelling rather than the field name.
     */
    public static final RegistryObject<SoundEvent> LOSE = SOUNDS.register("loose", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "loose")));
    public static final RegistryObject<SoundEvent> BUTTON_PLACED = SOUNDS.register("button_placed", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "button_placed")));
    public static final RegistryObject<SoundEvent> BUTTON_BREAK = SOUNDS.register("button_break", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "button_break")));
    public static final RegistryObject<SoundEvent> BUTTON_PRESS = SOUNDS.register("button_press", () -> SoundEvent.m_262824_(new ResourceLocation("bunker", "button_press")));
}
