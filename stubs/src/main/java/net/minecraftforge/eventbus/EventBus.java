// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: listeners by event type, run in priority order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        // Forge also takes an object and registers its instance methods; this stub rejects
        // anything but a class.
        if (!(target instanceof Class<?> type)) {
            throw new IllegalArgumentException("The stand-in registers classes only: " + target);
        }
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but is not static with one event parameter");
            }
            method.setAccessible(true);
            addListener(subscribe.priority(), method.getParameterTypes()[0], event -> invoke(method, event));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(priority, eventType, (Consumer<Object>) listener));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Object event) {
        for (Listener listener : listeners) {
            if (listener.eventType().isInstance(event)) {
                listener.consumer().accept(event);
            }
        }
        // Always false here; Forge's post returns whether the event was cancelled.
        return false;
    }

    private static void invoke(Method method, Object event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private record Listener(EventPriority priority, Class<?> eventType, Consumer<Object> consumer) {
    }
}
