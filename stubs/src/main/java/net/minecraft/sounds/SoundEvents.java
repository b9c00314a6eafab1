// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (the two vanilla sounds the mod uses).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12490_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "ui.button.click"));
    /** A vanilla block sound; the stand-in does not know its vanilla name. */
    public static final SoundEvent f_271165_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.vanilla"));
}
