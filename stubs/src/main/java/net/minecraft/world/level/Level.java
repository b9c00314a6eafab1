// Stand-in for Minecraft's net.minecraft.world.level.Level: block states by position, scheduled ticks, players.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import host.Output;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ResourceKey<Level> END = dimension("the_end");

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    private static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension")),
                new ResourceLocation("minecraft", path));
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public Player m_46003_(UUID id) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public abstract List<? extends Player> m_6907_();

    /** The level's players of that class standing inside the box. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Player player : m_6907_()) {
            // Tests the player's position as a point, while Minecraft tests each entity's bounding
            // box against the box.
            if (type.isInstance(player) && box.contains(player.getX(), player.getY(), player.getZ())) {
                T entity = type.cast(player);
                if (predicate.test(entity)) {
                    found.add(entity);
                }
            }
        }
        return found;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.get(pos);
    }

    /**
     * Ignores flags, makes no neighbour updates and always returns true; Minecraft returns false
     * when the state did not change.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public void removeBlock(BlockPos pos) {
        blocks.remove(pos);
    }

    public void m_247517_(Player player, BlockPos pos, SoundEvent sound, SoundSource source) {
        // Prints on either side and ignores the player and source.
        Output.print("sound " + sound.m_11660_() + " at " + pos);
    }

    /** Runs the block's m_213897_ at pos after delay ticks, if that block is still there. */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    protected record ScheduledTick(BlockPos pos, Block block, long time) {
    }
}
