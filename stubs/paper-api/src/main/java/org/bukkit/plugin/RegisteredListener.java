// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/** One @EventHandler method of a listener. */
public class RegisteredListener {
    private final Listener listener;
    private final Method method;
    private final EventPriority priority;
    private final Plugin plugin;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
        this.listener = listener;
        this.method = method;
        this.priority = priority;
        this.plugin = plugin;
        this.ignoreCancelled = ignoreCancelled;
    }

    public EventPriority getPriority() { return priority; }
    public Plugin getPlugin() { return plugin; }

    /** Skips an event cancelled before it when ignoreCancelled is set. */
    public void callEvent(Event event) throws InvocationTargetException, IllegalAccessException {
        if (ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
            return;
        }
        if (method.getParameterTypes()[0].isInstance(event)) {
            method.invoke(listener, event);
        }
    }
}
