/*
 * Sets up the mod's single Forge SimpleChannel, registers four server-to-client and six
 * client-to-server packet types on it, and offers static helpers for sending. init must run before
 * any helper, since INSTANCE stays null until then. Every packet type uses the same pattern:
 * toBytes as the encoder, a constructor taking the buffer as the decoder, and handle run on the
 * main thread. IDs come from the shared counter in registration order, so both sides must register
 * the same types in the same order for messages to decode as the right type.
 */
package it.bluebird.mralxart.bunker.network;

import it.bluebird.mralxart.bunker.network.packets.BunkerActionPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerCurvePacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerFavoredPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerLogsPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerSkipPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerStartPacket;
import it.bluebird.mralxart.bunker.network.packets.BunkerVotePacket;
import it.bluebird.mralxart.bunker.network.packets.FadeScreenPacket;
import it.bluebird.mralxart.bunker.network.packets.SyncCapabilityPacket;
import it.bluebird.mralxart.bunker.network.packets.SyncTimerPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class Networking {

    /**
     * Null until init runs, and every send helper dereferences it.
     */
    public static SimpleChannel INSTANCE;
    /**
     * This is the next discriminator to hand out. It is public and static, so changing it outside
     * init would shift the IDs of later registrations.
     */
    public static int ID = 0;

    /**
     * Returns the current value and then increments it. The first registration gets 0 and the next
     * gets 1, so SyncCapabilityPacket ends up with 0 and BunkerFavoredPacket with 9.
     */
    public static int nextID() {
        return ID++;
    }

    public static void init() {
        // The protocol version is fixed to "1.0", and both acceptance predicates return true, so a
        // peer reporting any version string is accepted on either side.
        INSTANCE = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("bunker", "networking"),
                () -> "1.0",
                s -> true,
                s -> true);

        // Server => Client
        INSTANCE.messageBuilder(SyncCapabilityPacket.class, nextID(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncCapabilityPacket::toBytes)
                .decoder(SyncCapabilityPacket::new)
                .consumerMainThread(SyncCapabilityPacket::handle)
                .add();

        INSTANCE.messageBuilder(BunkerLogsPacket.class, nextID(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(BunkerLogsPacket::toBytes)
                .decoder(BunkerLogsPacket::new)
                .consumerMainThread(BunkerLogsPacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncTimerPacket.class, nextID(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncTimerPacket::toBytes)
                .decoder(SyncTimerPacket::new)
                .consumerMainThread(SyncTimerPacket::handle)
                .add();

        INSTANCE.messageBuilder(FadeScreenPacket.class, nextID(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FadeScreenPacket::toBytes)
                .decoder(FadeScreenPacket::new)
                .consumerMainThread(FadeScreenPacket::handle)
                .add();

        // Client => Server
        INSTANCE.messageBuilder(BunkerCurvePacket.class, nextID(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(BunkerCurvePacket::toBytes)
                .decoder(BunkerCurvePacket::new)
                .consumerMainThread(BunkerCurvePacket::handle)
                .add();

        INSTANCE.messageBuilder(BunkerVotePacket.class, nextID(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(BunkerVotePacket::toBytes)
                .decoder(BunkerVotePacket::new)
                .consumerMainThread(BunkerVotePacket::handle)
                .add();

        INSTANCE.messageBuilder(BunkerStartPacket.class, nextID(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(BunkerStartPacket::toBytes)
                .decoder(BunkerStartPacket::new)
                .consumerMainThread(BunkerStartPacket::handle)
                .add();

        INSTANCE.messageBuilder(BunkerActionPacket.class, nextID(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(BunkerActionPacket::toBytes)
                .decoder(BunkerActionPacket::new)
                .consumerMainThread(BunkerActionPacket::handle)
                .add();

        INSTANCE.messageBuilder(BunkerSkipPacket.class, nextID(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(BunkerSkipPacket::toBytes)
                .decoder(BunkerSkipPacket::new)
                .consumerMainThread(BunkerSkipPacket::handle)
                .add();

        INSTANCE.messageBuilder(BunkerFavoredPacket.class, nextID(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(BunkerFavoredPacket::toBytes)
                .decoder(BunkerFavoredPacket::new)
                .consumerMainThread(BunkerFavoredPacket::handle)
                .add();
    }

    /**
     * Sends to whatever target the caller builds from PacketDistributor. No side check is made
     * here.
     */
    public static void sendToClients(PacketDistributor.PacketTarget target, Object msg) {
        INSTANCE.send(target, msg);
    }

    /**
     * Client-side helper. The message must be one of the six PLAY_TO_SERVER types registered
     * above.
     */
    public static void sendToServer(Object msg) {
        INSTANCE.sendToServer(msg);
    }

    /**
     * Broadcasts to every connected client, but only when the effective side is the server. Called
     * from the client side, it does nothing.
     */
    public static void sendToAll(Object msg) {
        if (EffectiveSide.get() == LogicalSide.SERVER) {
            INSTANCE.send(PacketDistributor.ALL.noArg(), msg);
        }
    }

    /**
     * Sends to one player in the client-bound direction, so msg must be a type registered as
     * PLAY_TO_CLIENT.
     */
    public static void sendToClient(ServerPlayer player, Object msg) {
        INSTANCE.sendTo(msg, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }
}
