package it.bluebird.mralxart.bunker;

import static org.junit.jupiter.api.Assertions.fail;

import host.Host;

import it.bluebird.mralxart.bunker.capability.BunkerCapability;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.bunker.ButtonWidget;
import it.bluebird.mralxart.bunker.client.gui.bunker.SkipWidget;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The stand-in host with players at one table: each test class gets its own JVM (see pom.xml), so the
 * mod's static state starts fresh. Players join at 0 64 0; the first one is made op.
 */
public final class Table {
    public final Host host;
    /** Every line printed since the table was set, in order. */
    public final List<String> out = new ArrayList<>();

    private Table(Host host) {
        this.host = host;
    }

    public static Table set(Path dir, String... names) {
        Table table = new Table(Host.start(dir));
        for (String name : names) {
            table.run("join " + name);
        }
        if (names.length > 0) {
            table.run("op " + names[0]);
        }
        return table;
    }

    /** Sets the table, starts a game and has every player confirm ready on the game screen: round 1's reveal. */
    public static Table ready(Path dir, String... names) {
        Table table = set(dir, names);
        table.run(names[0] + " /bunker startGame");
        for (String name : names) {
            table.run(name + " item bunker:bunker_table");
            table.click(name, table.widget(name, ButtonWidget.class, 2), 13, 13);
        }
        table.await(() -> BunkerGameGui.roundType == RoundType.REVEAL, 5);
        table.run("wait 0.1");
        return table;
    }

    /** Runs the lines in order and returns what they printed. */
    public List<String> run(String... lines) {
        List<String> printed = new ArrayList<>();
        for (String line : lines) {
            printed.addAll(host.run(line));
        }
        out.addAll(printed);
        return printed;
    }

    /** Lets the game run until the condition holds, or fails after the given seconds. */
    public List<String> await(BooleanSupplier condition, double seconds) {
        List<String> printed = new ArrayList<>();
        long end = System.currentTimeMillis() + Math.round(seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last output: " + printed.subList(Math.max(0, printed.size() - 20), printed.size()));
            }
            printed.addAll(run("wait 0.1"));
        }
        return printed;
    }

    public ServerPlayer player(String name) {
        return host.player(name);
    }

    public BunkerCapability cap(String name) {
        return CapabilityRegistry.getCap(player(name));
    }

    public Minecraft client(String name) {
        return host.client(name);
    }

    /** The index-th widget of the type on the player's open screen (widgets are rebuilt often: look them up anew). */
    public <T extends AbstractWidget> T widget(String name, Class<T> type, int index) {
        return client(name).f_91080_.m_6702_().stream().filter(type::isInstance).map(type::cast).toList().get(index);
    }

    /** Presses the skip-timer mark on the player's game screen. */
    public void skipMark(String name) {
        click(name, widget(name, SkipWidget.class, 0), 1, 0);
    }

    /** Clicks at dx, dy from the widget's top left corner. */
    public List<String> click(String name, AbstractWidget widget, int dx, int dy) {
        return run(name + " click " + (widget.m_252754_() + dx) + " " + (widget.m_252907_() + dy));
    }

    /** The game log as the clients show it. */
    public static List<String> logs() {
        return BunkerGameGui.gameLogs.stream().map(Component::getString).toList();
    }

    /** The text of a "logs." entry with its two arguments. */
    public static String log(String key, String object, String object2) {
        return Component.m_237110_("logs." + key, new Object[]{object, object2}).getString();
    }

    public static boolean any(List<String> lines, String part) {
        return lines.stream().anyMatch(line -> line.contains(part));
    }
}
