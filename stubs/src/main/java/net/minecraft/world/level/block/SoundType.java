// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (the host plays only place and break sounds).
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    /** The stand-in's default for blocks that name no sounds of their own. */
    public static final SoundType DEFAULT = new SoundType(1.0F, 1.0F, SoundEvents.f_271165_, SoundEvents.f_271165_,
            SoundEvents.f_271165_, SoundEvents.f_271165_, SoundEvents.f_271165_);

    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
