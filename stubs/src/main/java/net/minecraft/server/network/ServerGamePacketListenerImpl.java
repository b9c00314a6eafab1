// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's side of the connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;
    /** The player this connection plays for; a respawn hands it the new player. */
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.player = player;
    }
}
