/*
 * Mod entry point, built once by the loader for the id in MODID. The constructor takes the mod
 * event bus, calls Networking.init, hands that bus to the block, item and sound registries, and
 * subscribes CapabilityRegistry.onCapabilityRegistry to capability registration.
 */
package it.bluebird.mralxart.bunker;

import com.mojang.logging.LogUtils;

import it.bluebird.mralxart.bunker.network.Networking;
import it.bluebird.mralxart.bunker.registry.BlockRegistry;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.registry.ItemRegistry;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Bunker.MODID)
public class Bunker {
    public static final String MODID = "bunker";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Bunker() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        Networking.init();
        
        BlockRegistry.register(modEventBus);
        ItemRegistry.ITEMS.register(modEventBus);
        SoundsRegistry.SOUNDS.register(modEventBus);
        // Forge fires RegisterCapabilitiesEvent on the mod event bus too.
        modEventBus.addListener(EventPriority.NORMAL, false, RegisterCapabilitiesEvent.class, CapabilityRegistry::onCapabilityRegistry);
    }
}
