// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class, each for the event type of its parameter. */
    void register(Object target);

    <T> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> listener);

    /** Forge's form with a receiveCancelled flag: no event of the mod's is cancelled, so the flag is not kept. */
    default <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener) {
        addListener(priority, eventType, listener);
    }

    /** Runs every listener for the event's type, by priority; a listener's exception is thrown on. */
    boolean post(Object event);
}
