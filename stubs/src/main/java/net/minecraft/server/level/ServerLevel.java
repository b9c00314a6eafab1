// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: one dimension of the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final RandomSource random = RandomSource.create();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    /** The online players standing in this level. */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_9236_() == this) {
                players.add(player);
            }
        }
        return players;
    }

    /** One game tick: runs the scheduled block ticks that are due, where their block still stands. */
    public void tick() {
        gameTime++;
        List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.time() <= gameTime).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state != null && state.getBlock() == tick.block()) {
                tick.block().m_213897_(state, this, tick.pos(), random);
            }
        }
    }
}
