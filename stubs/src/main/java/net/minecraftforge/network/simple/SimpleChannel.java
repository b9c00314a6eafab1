// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: messages go through a FriendlyByteBuf and arrive on the main loop.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        // The id and direction are ignored here, so messages are told apart by class alone.
        return new MessageBuilder<>(this, type);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (Connection connection : target.getConnections()) {
            sendTo(message, connection, NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    /** Encodes now, delivers on the main loop to the client at the other end of the connection. */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        Message<M> registered = find(message);
        byte[] data = registered.encode(message);
        // Delivery is queued on the server's main loop instead of going over a network, and the
        // direction argument is not used.
        server().execute(() -> {
            if (connection.isConnected()) {
                handle(registered, data, null, connection.getClient());
            }
        });
    }

    /** Sends from the client the host is acting for to its player on the server. */
    public <M> void sendToServer(M message) {
        Message<M> registered = find(message);
        byte[] data = registered.encode(message);
        Minecraft client = Minecraft.m_91087_();
        server().execute(() -> {
            for (ServerPlayer player : server().m_6846_().m_11314_()) {
                Connection connection = player.f_8906_.f_9742_;
                if (connection.getClient() == client && connection.isConnected()) {
                    handle(registered, data, player, null);
                }
            }
        });
    }

    private <M> void handle(Message<M> message, byte[] data, ServerPlayer sender, Minecraft client) {
        NetworkEvent.Context.runFor(client, () -> {
            try {
                M decoded = message.decoder.apply(new FriendlyByteBuf(data));
                NetworkEvent.Context context = new NetworkEvent.Context(sender, client);
                message.consumer.accept(decoded, () -> context);
            } catch (RuntimeException e) {
                LOGGER.error("Error handling packet {} on channel {}", message.type.getSimpleName(), name, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> find(M message) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        }
        return registered;
    }

    private static MinecraftServer server() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        byte[] encode(M message) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept(message, buf);
            return buf.toByteArray();
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            // Stored as is and called straight on the main loop; Forge wraps it in enqueueWork and
            // marks the packet handled.
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.messages.put(type, new Message<>(type, encoder, decoder, consumer));
        }
    }
}
