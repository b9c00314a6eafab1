// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (its Context).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Minecraft client;
        private boolean packetHandled;

        /** client: the client receiving the packet (null on the server side); sender: the player who sent it to the server. */
        public Context(ServerPlayer sender, Minecraft client) {
            this.sender = sender;
            this.client = client;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        /** Queues the work on the main loop, run for the same side (and client) as the packet. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            ServerLifecycleHooks.getCurrentServer().execute(() -> {
                runFor(client, work);
                done.complete(null);
            });
            return done;
        }

        /** Runs the work with the host acting for the client (or for the server when client is null). */
        public static void runFor(Minecraft client, Runnable work) {
            Minecraft previous = Minecraft.m_91087_();
            Minecraft.setInstance(client);
            try {
                work.run();
            } finally {
                Minecraft.setInstance(previous);
            }
        }
    }
}
