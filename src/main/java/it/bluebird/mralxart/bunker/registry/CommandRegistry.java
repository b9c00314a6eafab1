/*
 * Subscribes to the Forge event bus for the bunker mod and, whenever commands are registered, adds
 * the bunker commands to the event's dispatcher.
 */
package it.bluebird.mralxart.bunker.registry;

import it.bluebird.mralxart.bunker.commands.BunkerCommand;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bunker", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandRegistry {
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        BunkerCommand.register(event.getDispatcher());
    }
}
