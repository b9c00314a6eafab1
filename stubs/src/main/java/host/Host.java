// Stand-in for the game's launcher: loads the mod as Forge does, runs one server and a client per player, and reads console lines.
package host;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Host {
    private static final Logger LOGGER = LoggerFactory.getLogger(Host.class);
    private static final int TICK_MILLIS = 50;
    private static final int KEY_ESCAPE = 256;
    private static final String USAGE = "usage: join NAME [X Y Z] | leave NAME | op NAME | /COMMAND | NAME /COMMAND | NAME tab PARTIAL"
            + " | NAME key CODE | NAME use X Y Z | NAME item ID | NAME place ID X Y Z | NAME break X Y Z | block X Y Z"
            + " | NAME click X Y | NAME screen [X Y] | NAME esc | NAME die | NAME dim DIMENSION | NAME inv | save | wait SECONDS | quit";

    private static boolean modsLoaded;
    private static Host current;

    private final MinecraftServer server = new MinecraftServer();
    /** Each online player's client, by player UUID, in join order. */
    private final Map<UUID, Minecraft> clients = new LinkedHashMap<>();
    /** Where each client's mouse was last put (click, screen), for the frames the loop renders. */
    private final Map<Minecraft, int[]> mouse = new LinkedHashMap<>();
    private volatile boolean stopped;
    private boolean looping = true;
    /** Ticks the main loop has ended. */
    private long ticks;

    private Host() {
    }

    /**
     * Starts the host in workDir: loads the mod (once per JVM), then a fresh server with its three levels.
     */
    public static synchronized Host start(Path workDir) {
        FMLPaths.setGameDir(workDir);
        if (!modsLoaded) {
            loadMods();
            modsLoaded = true;
        }
        if (current != null) {
            current.stop();
            current.clients.keySet().forEach(id -> current.server.m_6846_().m_11259_(id).f_8906_.f_9742_.disconnect());
        }
        current = new Host();
        current.startServer();
        Thread loop = new Thread(current::loop, "Server thread");
        loop.setDaemon(true);
        loop.start();
        return current;
    }

    // ---- Mod loading, as FML does it ----

    private static void loadMods() {
        IEventBus modBus = new EventBus();
        List<Class<?>> classes = findModClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                LOGGER.info("Constructing mod {} ({})", mod.value(), type.getName());
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
                try {
                    type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
                } finally {
                    FMLJavaModLoadingContext.set(null);
                }
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // No side (Dist) check is made, as Forge makes before registering a subscriber, so
            // client-only subscribers are registered too.
            if (subscriber != null) {
                LOGGER.info("Registering {} on the {} bus", type.getName(), subscriber.bus());
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // RegisterEvent is posted for these three registries only, in this order; Forge posts one
        // for every registry.
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterCapabilitiesEvent());
    }

    /** The classes carrying @Mod or @Mod.EventBusSubscriber in every classpath entry that holds META-INF/mods.toml. */
    private static List<Class<?>> findModClasses() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> found = new ArrayList<>();
        try {
            // Only the presence of mods.toml counts; the mod ids and dependencies FML reads from
            // it are ignored.
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path root = classpathRoot(url);
                LOGGER.info("Scanning mod file {}", root.toUri());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                        name = name.substring(0, name.length() - ".class".length());
                        // Each class is loaded, without initialization, to read its annotations,
                        // where FML reads them from a bytecode scan; a class that fails to link is
                        // skipped.
                        Class<?> type = loadClass(name, loader);
                        if (type != null && (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(Mod.EventBusSubscriber.class))) {
                            found.add(type);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to scan the mod files", e);
        }
        if (found.isEmpty()) {
            LOGGER.warn("No mod found: no classpath entry holds META-INF/mods.toml with a @Mod class");
        }
        found.sort(Comparator.comparing(Class::getName));
        return found;
    }

    private static Path classpathRoot(URL modsToml) throws IOException, URISyntaxException {
        if (modsToml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
            Path jar = Path.of(connection.getJarFileURL().toURI());
            return FileSystems.newFileSystem(jar).getPath("/");
        }
        return Path.of(modsToml.toURI()).getParent().getParent();
    }

    private static Class<?> loadClass(String name, ClassLoader loader) {
        if (name.endsWith("module-info") || name.endsWith("package-info")) {
            return null;
        }
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            LOGGER.debug("Skipping class {}: {}", name, e.toString());
            return null;
        }
    }

    private void startServer() {
        // Only command registration and level loads are announced; the lifecycle events Forge
        // posts around a server start, such as ServerStartingEvent, are not.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
        ServerLifecycleHooks.setCurrentServer(server);
        for (ServerLevel level : server.getAllLevels()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
    }

    // ---- What a test looks at ----

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player(String name) {
        return server.m_6846_().getPlayerByName(name);
    }

    public Minecraft client(String name) {
        ServerPlayer player = player(name);
        return player == null ? null : clients.get(player.m_20148_());
    }

    public boolean isStopped() {
        return stopped;
    }

    // ---- The main loop ----

    /** The main thread: 20 ticks a second until the host stops. */
    private void loop() {
        EffectiveSide.setMainThread(Thread.currentThread());
        while (!stopped) {
            // The deadline counts from this tick's start, so time lost to a slow tick is never
            // made up; the game's server adds 50 ms to its previous deadline and runs late ticks
            // back to back to catch up.
            long next = System.currentTimeMillis() + TICK_MILLIS;
            tick();
            synchronized (this) {
                ticks++;
                notifyAll();
            }
            sleepUntil(next);
        }
        synchronized (this) {
            looping = false;
            notifyAll();
        }
    }

    private synchronized void stop() {
        stopped = true;
        while (looping) {
            waitForTick();
        }
    }

    /**
     * Carries out one console line on the main loop and returns once the tick that ran it has ended (`wait` returns after that many
     * seconds of ticks), with the lines printed since the previous line.
     */
    public List<String> run(String line) {
        String[] words = line.trim().split(" +");
        if (line.isBlank()) {
            return Output.drain();
        } else if (stopped) {
            Output.print("the server has stopped");
        } else if (words[0].equals("wait")) {
            Double seconds = words.length == 2 ? parseNumber(words[1]) : null;
            if (seconds == null) {
                Output.print("usage: wait SECONDS");
            } else {
                awaitTicks(Math.max(1, Math.round(seconds * 20)));
            }
        } else {
            server.execute(() -> execute(line.stripLeading()));
            awaitTicks(2);
        }
        return Output.drain();
    }

    /** Returns when the main loop has ended that many more ticks (the first may be under way), or has stopped. */
    private synchronized void awaitTicks(long count) {
        long done = ticks + count;
        while (ticks < done && looping) {
            waitForTick();
        }
    }

    private void waitForTick() {
        try {
            wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One tick: queued work, scheduled block ticks, each client's player tick and screen tick, then each client's frame. */
    private void tick() {
        server.runAllTasks();
        for (ServerLevel level : server.getAllLevels()) {
            level.tick();
        }
        for (Minecraft client : List.copyOf(clients.values())) {
            actFor(client, () -> {
                // Only the END phase, and only for each client's LocalPlayer; the game posts START
                // and END for server players too, and posts server and level tick events as well.
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, client.f_91074_));
                client.tick();
            });
        }
        for (Minecraft client : List.copyOf(clients.values())) {
            int[] at = mouse.get(client);
            // One frame per client per tick, on this thread; the game renders on its client thread
            // at its own frame rate.
            actFor(client, () -> client.renderFrame(at[0], at[1]));
        }
    }

    /** Runs work with the host acting for the client; an exception is logged, as the game would report it. */
    private static void actFor(Minecraft client, Runnable work) {
        Minecraft previous = Minecraft.m_91087_();
        // The game has one Minecraft per process on its own thread; here every client shares the
        // server thread and the instance is swapped around each piece of work, which is why
        // finally restores the previous one.
        Minecraft.setInstance(client);
        try {
            work.run();
        } catch (RuntimeException e) {
            // The exception is logged and the loop goes on, whereas one escaping the game's client
            // tick ends in a crash report.
            LOGGER.error("Client {} failed", client.f_91074_.m_7755_().getString(), e);
        } finally {
            Minecraft.setInstance(previous);
        }
    }

    private static void sleepUntil(long time) {
        long left = time - System.currentTimeMillis();
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- Console lines ----

    private void execute(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                CommandSourceStack source = new CommandSourceStack(server, null, 4, message -> Output.print(message.getString()));
                Commands.performCommand(server.getCommandDispatcher(), source, line.substring(1).trim());
                return;
            }
            switch (w[0]) {
                case "join" -> {
                    BlockPos pos = w.length == 5 ? parsePos(w, 2) : new BlockPos(0, 64, 0);
                    if (w.length != 2 && w.length != 5 || pos == null) {
                        Output.print("usage: join NAME [X Y Z]");
                    } else if (player(w[1]) != null) {
                        Output.print(w[1] + " is already online");
                    } else {
                        join(w[1], pos);
                    }
                }
                case "leave" -> withPlayer(w, 2, "leave NAME", this::leave);
                case "op" -> withPlayer(w, 2, "op NAME", player -> {
                    player.setPermissionLevel(4);
                    Output.print("Made " + name(player) + " a server operator");
                });
                case "block" -> {
                    BlockPos pos = w.length == 4 ? parsePos(w, 1) : null;
                    if (pos == null) {
                        Output.print("usage: block X Y Z");
                    } else {
                        printBlock(server.m_129880_(Level.f_46428_), pos);
                    }
                }
                case "save" -> save();
                case "quit" -> {
                    save();
                    Output.print("Stopping the server");
                    // Stopping posts no shutdown events, such as ServerStoppingEvent or
                    // LevelEvent.Unload, which Forge posts when the game's server stops.
                    stopped = true;
                }
                default -> {
                    if (w.length < 2) {
                        Output.print(USAGE);
                    } else if (player(w[0]) == null) {
                        Output.print("no player " + w[0] + " is online");
                    } else {
                        playerLine(player(w[0]), w, line.substring(line.indexOf(w[1], w[0].length())));
                    }
                }
            }
        } catch (RuntimeException e) {
            LOGGER.error("Console line '{}' failed", line, e);
            Output.print("error: " + e);
        }
    }

    /** A line that starts with an online player's name; rest is the line after the name. */
    private void playerLine(ServerPlayer player, String[] w, String rest) {
        Minecraft client = clients.get(player.m_20148_());
        String name = name(player);
        if (rest.startsWith("/")) {
            CommandSourceStack source = new CommandSourceStack(server, player, player.getPermissionLevel(),
                    message -> actFor(client, () -> client.f_91074_.m_5661_(message, false)));
            Commands.performCommand(server.getCommandDispatcher(), source, rest.substring(1).trim());
            return;
        }
        switch (w[1]) {
            case "tab" -> {
                String partial = rest.substring("tab".length()).stripLeading();
                CommandSourceStack source = new CommandSourceStack(server, player, player.getPermissionLevel(), message -> { });
                List<String> suggestions = Commands.suggest(server.getCommandDispatcher(), source,
                        partial.startsWith("/") ? partial.substring(1) : partial);
                Output.print(name + ": suggestions " + (suggestions.isEmpty() ? "none" : String.join(" ", suggestions)));
            }
            case "key" -> {
                Double code = w.length == 3 ? parseNumber(w[2]) : null;
                if (code == null) {
                    Output.print("usage: NAME key CODE");
                } else {
                    actFor(client, () -> client.keyPress(code.intValue()));
                }
            }
            case "esc" -> actFor(client, () -> client.keyPress(KEY_ESCAPE));
            case "use" -> {
                BlockPos pos = w.length == 5 ? parsePos(w, 2) : null;
                if (pos == null) {
                    Output.print("usage: NAME use X Y Z");
                } else {
                    use(player, client, pos);
                }
            }
            case "item" -> {
                if (w.length != 3) {
                    Output.print("usage: NAME item ID");
                } else {
                    useItem(player, client, w[2]);
                }
            }
            case "place" -> {
                BlockPos pos = w.length == 6 ? parsePos(w, 3) : null;
                if (pos == null) {
                    Output.print("usage: NAME place ID X Y Z");
                } else {
                    place(player, w[2], pos);
                }
            }
            case "break" -> {
                BlockPos pos = w.length == 5 ? parsePos(w, 2) : null;
                if (pos == null) {
                    Output.print("usage: NAME break X Y Z");
                } else {
                    breakBlock(player, pos);
                }
            }
            case "click" -> {
                Double x = w.length == 4 ? parseNumber(w[2]) : null;
                Double y = w.length == 4 ? parseNumber(w[3]) : null;
                if (x == null || y == null) {
                    Output.print("usage: NAME click X Y");
                } else {
                    mouse.put(client, new int[]{x.intValue(), y.intValue()});
                    // The mouse moves there first, so the screen has drawn a frame with it there, as in the game.
                    actFor(client, () -> {
                        client.renderFrame(x.intValue(), y.intValue());
                        client.click(x, y);
                    });
                }
            }
            case "screen" -> {
                Double x = w.length == 4 ? parseNumber(w[2]) : null;
                Double y = w.length == 4 ? parseNumber(w[3]) : null;
                if (w.length != 2 && (x == null || y == null)) {
                    Output.print("usage: NAME screen [X Y]");
                } else {
                    if (x != null) {
                        mouse.put(client, new int[]{x.intValue(), y.intValue()});
                    }
                    printScreen(name, client);
                }
            }
            case "die" -> die(player);
            case "dim" -> {
                ResourceKey<Level> dimension = w.length == 3 ? dimension(w[2]) : null;
                if (dimension == null) {
                    Output.print("usage: NAME dim overworld|the_nether|the_end");
                } else {
                    changeDimension(player, dimension);
                }
            }
            case "inv" -> printInventory(player);
            default -> Output.print(USAGE);
        }
    }

    private void withPlayer(String[] w, int length, String usage, Consumer<ServerPlayer> action) {
        if (w.length != length) {
            Output.print("usage: " + usage);
        } else if (player(w[1]) == null) {
            Output.print("no player " + w[1] + " is online");
        } else {
            action.accept(player(w[1]));
        }
    }

    // ---- Players joining, leaving, dying, travelling ----

    private void join(String name, BlockPos pos) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        ServerPlayer player = new ServerPlayer(server, server.m_129880_(Level.f_46428_), profile);
        player.setPos(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        loadPlayerData(player);
        Minecraft client = new Minecraft();
        player.f_8906_ = new ServerGamePacketListenerImpl(new Connection(client), player);
        clients.put(id, client);
        mouse.put(client, new int[]{0, 0});
        actFor(client, () -> enterLevel(client, player));
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            Minecraft otherClient = clients.get(other.m_20148_());
            actFor(otherClient, () -> otherClient.f_91073_.addPlayer(remotePlayer(otherClient.f_91073_, player)));
        }
        server.m_6846_().add(player);
        Output.print(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayerData(player);
        server.m_6846_().remove(player);
        player.invalidateCaps();
        player.f_8906_.f_9742_.disconnect();
        mouse.remove(clients.remove(player.m_20148_()));
        for (Minecraft other : clients.values()) {
            actFor(other, () -> other.f_91073_.removePlayer(player.m_20148_()));
        }
        Output.print(name(player) + " left the game");
    }

    /** The death clone: a new player object takes over the connection and gets the old one's data through PlayerEvent.Clone. */
    private void die(ServerPlayer old) {
        Output.print(name(old) + " died");
        ServerPlayer player = new ServerPlayer(server, old.serverLevel(), old.getGameProfile());
        // The new player stays where the old one died, in the same level; the game respawns it at
        // its respawn point, in that point's level.
        player.setPos(old.getX(), old.getY(), old.getZ());
        player.setPermissionLevel(old.getPermissionLevel());
        player.f_8906_ = old.f_8906_;
        player.f_8906_.player = player;
        old.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        server.m_6846_().replace(old, player);
        Minecraft client = clients.get(player.m_20148_());
        actFor(client, () -> {
            client.f_91073_.removePlayer(player.m_20148_());
            client.f_91074_ = localPlayer(client.f_91073_, player);
            client.f_91073_.addPlayer(client.f_91074_);
        });
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    private void changeDimension(ServerPlayer player, ResourceKey<Level> dimension) {
        if (player.m_9236_().m_46472_() == dimension) {
            Output.print(name(player) + " is already in " + dimension.m_135782_());
            return;
        }
        player.setLevel(server.m_129880_(dimension));
        Minecraft client = clients.get(player.m_20148_());
        actFor(client, () -> enterLevel(client, player));
        Output.print(name(player) + " moved to " + dimension.m_135782_());
        // Only this event is posted; the game first posts the cancelable
        // EntityTravelToDimensionEvent, which can stop the move.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** Gives the client a new level for the player's dimension, holding its own player and every other online player. */
    private void enterLevel(Minecraft client, ServerPlayer player) {
        ClientLevel level = new ClientLevel(player.m_9236_().m_46472_());
        client.f_91073_ = level;
        client.f_91074_ = localPlayer(level, player);
        level.addPlayer(client.f_91074_);
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            if (other != player) {
                level.addPlayer(remotePlayer(level, other));
            }
        }
    }

    private static LocalPlayer localPlayer(ClientLevel level, ServerPlayer player) {
        LocalPlayer local = new LocalPlayer(level, player.getGameProfile());
        local.setPos(player.getX(), player.getY(), player.getZ());
        return local;
    }

    private static Player remotePlayer(ClientLevel level, ServerPlayer player) {
        RemotePlayer remote = new RemotePlayer(level, player.getGameProfile());
        remote.setPos(player.getX(), player.getY(), player.getZ());
        return remote;
    }

    /** Another player as a client sees it. */
    private static final class RemotePlayer extends AbstractClientPlayer {
        RemotePlayer(ClientLevel level, GameProfile profile) {
            super(level, profile);
        }
    }

    // ---- Blocks and items ----

    private void use(ServerPlayer player, Minecraft client, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state == null) {
            Output.print("no block at " + pos);
            return;
        }
        BlockHitResult hit = new BlockHitResult(pos, Direction.UP);
        // The game first posts PlayerInteractEvent.RightClickBlock and checks the player's reach,
        // neither of which happens here.
        actFor(client, () -> state.getBlock().m_6227_(state, client.f_91073_, pos, client.f_91074_, InteractionHand.MAIN_HAND, hit));
        state.getBlock().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    private void useItem(ServerPlayer player, Minecraft client, String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        Inventory inventory = player.m_150109_();
        int slot = -1;
        for (int i = 0; i < Inventory.SIZE && item != null; i++) {
            if (!inventory.getItem(i).isEmpty() && inventory.getItem(i).m_41720_() == item) {
                slot = i;
                break;
            }
        }
        if (slot < 0) {
            Output.print(name(player) + " holds no " + id);
            return;
        }
        inventory.selected = slot;
        // The game posts PlayerInteractEvent.RightClickItem before an item is used; no such event
        // is posted here.
        actFor(client, () -> item.m_7203_(client.f_91073_, client.f_91074_, InteractionHand.MAIN_HAND));
        item.m_7203_(player.serverLevel(), player, InteractionHand.MAIN_HAND);
    }

    private void place(ServerPlayer player, String id, BlockPos pos) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        Block block = item instanceof BlockItem blockItem ? blockItem.getBlock() : ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        if (block == null) {
            Output.print("unknown block " + id);
            return;
        }
        ServerLevel level = player.serverLevel();
        BlockState state = block.defaultBlockState();
        // No item is needed or used up, and no BlockEvent.EntityPlaceEvent is posted, as Forge
        // does when a player places a block.
        level.m_7731_(pos, state, 3);
        Output.print(name(player) + " placed " + state + " at " + pos);
        level.m_247517_(player, pos, block.getSoundType(state, level, pos, player).getPlaceSound(), SoundSource.BLOCKS);
    }

    private void breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state == null) {
            Output.print("no block at " + pos);
            return;
        }
        // Forge posts BlockEvent.BreakEvent before a player breaks a block; none is posted here.
        level.removeBlock(pos);
        Output.print(name(player) + " broke " + state + " at " + pos);
        level.m_247517_(player, pos, state.getBlock().getSoundType(state, level, pos, player).getBreakSound(), SoundSource.BLOCKS);
    }

    /** The state and the outline (the bounding box of the block's shape, in pixels). */
    private void printBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state == null) {
            Output.print("block " + pos + ": none");
            return;
        }
        AABB box = state.getBlock().m_5940_(state, level, pos, CollisionContext.empty()).bounds();
        String outline = box == null ? "empty" : Stream.of(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ)
                .map(Host::pixels).collect(Collectors.joining(" "));
        Output.print("block " + pos + ": " + state + " outline " + outline);
    }

    private static String pixels(double blocks) {
        double px = blocks * 16;
        return px == Math.rint(px) ? String.valueOf((long) px) : String.valueOf(px);
    }

    private void printInventory(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < Inventory.SIZE; i++) {
            if (!inventory.getItem(i).isEmpty()) {
                slots.add(i + ": " + inventory.getItem(i));
            }
        }
        Output.print(name(player) + " inventory: " + (slots.isEmpty() ? "empty" : String.join(", ", slots)));
    }

    /** The open screen's widgets and the text of a fresh frame rendered with the client's mouse position. */
    private void printScreen(String name, Minecraft client) {
        int[] at = mouse.get(client);
        actFor(client, () -> {
            if (client.f_91080_ == null) {
                Output.print(name + ": showing no screen");
            } else {
                Output.print(name + ": showing " + client.f_91080_.getClass().getSimpleName());
                for (GuiEventListener child : client.f_91080_.m_6702_()) {
                    if (child instanceof AbstractWidget widget) {
                        Output.print(name + ": widget " + widget.getClass().getSimpleName() + " " + widget.m_252754_() + " "
                                + widget.m_252907_() + " " + widget.f_93618_ + " " + widget.f_93619_);
                    }
                }
            }
            GuiGraphics frame = client.renderFrame(at[0], at[1]);
            frame.drawn().forEach(text -> Output.print(name + ": text " + text));
        });
    }

    // ---- Saving ----

    private void save() {
        // No PlayerEvent.SaveToFile is posted, as Forge does when the game writes a player's data.
        server.m_6846_().m_11314_().forEach(this::savePlayerData);
        for (ServerLevel level : server.getAllLevels()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level));
        }
        Output.print("Saved the game");
    }

    /** The player's data file keeps the capability NBT (ForgeCaps), as a server's playerdata does. */
    private Path playerDataFile(Player player) {
        return server.m_129843_(LevelResource.f_78182_).resolve("playerdata").resolve(player.m_20148_() + ".dat");
    }

    private void savePlayerData(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("ForgeCaps", player.serializeCaps());
        try {
            Files.createDirectories(playerDataFile(player).getParent());
            NbtIo.m_128944_(tag, playerDataFile(player).toFile());
        } catch (IOException e) {
            LOGGER.error("Failed to save player data for {}", name(player), e);
        }
    }

    private void loadPlayerData(ServerPlayer player) {
        if (Files.isRegularFile(playerDataFile(player))) {
            try {
                // No PlayerEvent.LoadFromFile is posted, as Forge does when the game reads a
                // player's data.
                player.deserializeCaps(NbtIo.m_128937_(playerDataFile(player).toFile()).m_128469_("ForgeCaps"));
            } catch (IOException e) {
                LOGGER.error("Failed to load player data for {}", name(player), e);
            }
        }
    }

    // ---- Parsing ----

    private static String name(Player player) {
        return player.m_7755_().getString();
    }

    private static Double parseNumber(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BlockPos parsePos(String[] w, int from) {
        try {
            return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static ResourceKey<Level> dimension(String name) {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.NETHER, Level.END)) {
            String path = key.m_135782_().m_135815_();
            if (name.equals(path) || name.equals("minecraft:" + path) || name.equals(path.replace("the_", ""))) {
                return key;
            }
        }
        return null;
    }

    /** The console: runs the host in the working directory on the lines of standard input; end of input acts as quit. */
    public static void main(String[] args) throws IOException {
        Host host = start(Path.of("").toAbsolutePath());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.isStopped() && (line = in.readLine()) != null) {
            host.run(line);
        }
        if (!host.isStopped()) {
            host.run("quit");
        }
        System.exit(0);
    }
}
