// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /** The state at pos, or null where no block was placed (the stand-in has no air block). */
    BlockState getBlockState(BlockPos pos);
}
