// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: three levels, the players and the main loop's work queue.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /** getWorldPath: the world's folder is "world" in the game directory, as on a dedicated server. */
    public Path m_129843_(LevelResource resource) {
        return FMLPaths.GAMEDIR.get().resolve("world").resolve(resource.getId()).normalize();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() {
        return dispatcher;
    }

    /** Queues work for the main loop; any thread may call it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, including work queued while it runs; a failing task is logged. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (Exception e) {
                LOGGER.error("Error executing task: {} at {}", e, e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "?");
            }
        }
    }
}
