// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult: the block and face a click hit.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    public BlockHitResult(BlockPos pos, Direction direction) {
    }
}
