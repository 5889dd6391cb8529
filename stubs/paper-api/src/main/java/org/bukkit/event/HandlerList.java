// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/** The listeners of one event class, kept in priority order. */
public class HandlerList {
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public synchronized void register(RegisteredListener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
    }

    public synchronized void unregister(Plugin plugin) {
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
    }

    public synchronized RegisteredListener[] getRegisteredListeners() {
        return listeners.toArray(new RegisteredListener[0]);
    }
}
