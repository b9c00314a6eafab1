// Stand-in for Minecraft's net.minecraft.network.Connection: the link to one joined player's client.
package net.minecraft.network;

import net.minecraft.client.Minecraft;

public class Connection {
    private final Minecraft client;
    private boolean connected = true;

    public Connection(Minecraft client) {
        this.client = client;
    }

    /** The client at the other end. */
    public Minecraft getClient() {
        return client;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
