/*
 * A button block whose state carries a DOWN flag. When level.f_46443_ is set, using it opens
 * ChooseGui. Otherwise a raised button is set to DOWN, BUTTON_PRESS plays, and the block passes
 * itself with 20 to m_186460_, while m_213897_ resets DOWN to false with the same sound. DOWN also
 * sets the outline shape, so the button top sits lower while pressed.
 */
package it.bluebird.mralxart.bunker.blocks;

import it.bluebird.mralxart.bunker.client.gui.ChooseGui;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class StartButtonBlock extends Block {

    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");

    public StartButtonBlock() {
        super(BlockBehaviour.Properties.m_284310_());
        // The default state starts with DOWN false, so a newly placed button is raised.
        m_49959_(this.f_49792_.m_61090_().m_61124_(DOWN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> state) {
        state.m_61104_(DOWN);
    }

    /**
     * SUCCESS is returned on every path, even when the button is already DOWN and nothing changes;
     * the !DOWN guard keeps repeated presses from replaying the sound or handing the block to
     * m_186460_ again.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            openGui();
        } else {
            if (!state.m_61143_(DOWN)) {
                level.m_7731_(pos, state.m_61124_(DOWN, true), 2);
                level.m_247517_(null, pos, SoundsRegistry.BUTTON_PRESS.get(), SoundSource.BLOCKS);
                level.m_186460_(pos, this, 20);
            }
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public SoundType getSoundType(BlockState state, LevelReader world, BlockPos pos, Entity entity) {
        // Volume and pitch are 1, the mod's BUTTON_BREAK and BUTTON_PLACED fill the break and
        // place slots, and one vanilla SoundEvents entry covers step, hit and fall; a new
        // SoundType is built on each call.
        return new SoundType(1f, 1f, SoundsRegistry.BUTTON_BREAK.get(), SoundEvents.f_271165_, SoundsRegistry.BUTTON_PLACED.get(), SoundEvents.f_271165_, SoundEvents.f_271165_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Center block based on Minecraft's block coordinate system (0-16)
        VoxelShape pedestal = Block.m_49796_(2, 0, 2, 14, 2, 14);
        // Raise button when not pressed, lower when pressed
        VoxelShape button = Block.m_49796_(4, 2, 4, 12, state.m_61143_(DOWN) ? 3 : 5, 12);
        return Shapes.m_83110_(pedestal, button);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource) {
        // Writes DOWN false with flag 3, rather than the 2 used when pressing, and plays
        // BUTTON_PRESS again for the release.
        level.m_7731_(pos, state.m_61124_(DOWN, false), 3);
        level.m_247517_(null, pos, SoundsRegistry.BUTTON_PRESS.get(), SoundSource.BLOCKS);
    }

    @OnlyIn(Dist.CLIENT)
    private static void openGui() {
        Minecraft.m_91087_().m_91152_(new ChooseGui());
    }
}
