// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    /** The key may hold only a-z, 0-9, '.', '_', '-' and '/', as Paper requires. */
    public NamespacedKey(Plugin plugin, String key) {
        if (!key.matches("[a-z0-9._/-]+")) {
            throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        }
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        this.key = key;
    }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
