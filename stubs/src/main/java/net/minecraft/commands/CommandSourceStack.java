// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, at which permission level, where answers go.
package net.minecraft.commands;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<Component> feedback;

    /** player null: the server console. */
    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel, Consumer<Component> feedback) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.feedback = feedback;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** getPlayer: null for the console. */
    @Nullable
    public ServerPlayer m_230896_() {
        return player;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    void sendFailure(Component message) {
        feedback.accept(message);
    }
}
