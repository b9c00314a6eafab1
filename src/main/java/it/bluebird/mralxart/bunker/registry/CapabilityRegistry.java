/*
 * Registers BunkerCapability, attaches it to every player, and copies its data over when a player
 * respawns after death. The class annotation subscribes the handlers to the Forge event bus. The
 * attach handler gives each Player entity a new Provider under the bunker:manhattan key. The three
 * getters offer the capability as a LazyOptional, a resolved Optional, or a value with a fallback.
 */
package it.bluebird.mralxart.bunker.registry;

import it.bluebird.mralxart.bunker.capability.BunkerCapability;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CapabilityRegistry {
    public static final Capability<BunkerCapability> MANHETTEN = CapabilityManager.get(new CapabilityToken<>() {});

    public static LazyOptional<BunkerCapability> getLazyCapability(Player player) {
        return player.getCapability(CapabilityRegistry.MANHETTEN);
    }

    public static Optional<BunkerCapability> getCapability(Player player) {
        return player.getCapability(CapabilityRegistry.MANHETTEN).resolve();
    }

    public static BunkerCapability getCap(Player player) {
        // The fallback is a fresh instance that is not attached to the player, so changes made to
        // it are lost.
        return getCapability(player).orElse(new BunkerCapability());
    }

    @SubscribeEvent
    public static void onCapabilityRegistry(RegisterCapabilitiesEvent event) {
        event.register(BunkerCapability.class);
    }

    @SubscribeEvent
    public static void onCapabilityAttach(final AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(new ResourceLocation("bunker", "manhattan"), new BunkerCapability.Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.isWasDeath()) {
            Player oldPlayer = event.getOriginal();
            Player newPlayer = event.getEntity();
            // The old player's capabilities are revived only for the copy and invalidated
            // afterwards. The data moves by serializing to NBT and deserializing it, and clones
            // not caused by death are skipped.
            oldPlayer.reviveCaps();
            oldPlayer.getCapability(MANHETTEN).ifPresent(oldCap -> {
                newPlayer.getCapability(MANHETTEN).ifPresent(newCap -> {
                    newCap.deserializeNBT(oldCap.serializeNBT());
                });
            });
            oldPlayer.invalidateCaps();
        }
    }
}
