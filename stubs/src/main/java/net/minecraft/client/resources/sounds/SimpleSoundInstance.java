// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance: nothing is heard, so pitch and volume are not kept.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;

    private SimpleSoundInstance(SoundEvent sound) {
        this.sound = sound;
    }

    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound);
    }

    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound);
    }

    @Override
    public ResourceLocation location() {
        return sound.m_11660_();
    }
}
