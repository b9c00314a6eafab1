// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (ALL only).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(() -> ServerLifecycleHooks.getCurrentServer()
            .m_6846_().m_11314_().stream().map(player -> player.f_8906_.f_9742_).toList());

    private final Supplier<List<Connection>> targets;

    private PacketDistributor(Supplier<List<Connection>> targets) {
        this.targets = targets;
    }

    /**
     * Reads the players when the target is made; Forge's ALL finds them at send time.
     */
    public PacketTarget noArg() {
        return new PacketTarget(targets.get());
    }

    public static class PacketTarget {
        private final List<Connection> connections;

        PacketTarget(List<Connection> connections) {
            this.connections = connections;
        }

        public List<Connection> getConnections() {
            return connections;
        }
    }
}
