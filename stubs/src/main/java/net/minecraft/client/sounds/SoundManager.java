// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: each sound played is printed.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final Minecraft minecraft;

    public SoundManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_120367_(SoundInstance sound) {
        minecraft.print("sound " + sound.location());
    }
}
