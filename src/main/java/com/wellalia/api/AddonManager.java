/*
 * Keeps a name-keyed registry of addon plugins: loadAddons rescans the server's enabled plugins
 * into it, and the query methods read the same concurrent map.
 */
package com.wellalia.api;

import com.wellalia.WellaLiaPlugin;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Tracks enabled plugins that extend WellaLiaAddon, keyed by getAddonName().
 */
public class AddonManager {

    private final WellaLiaPlugin plugin;
    private final Map<String, WellaLiaAddon> addons = new ConcurrentHashMap<>();

    public AddonManager() {
        this.plugin = WellaLiaPlugin.getInstance();
    }

    public void loadAddons() {
        // Clearing first lets a rescan drop addons that have since been disabled.
        addons.clear();
        for (Plugin pl : Bukkit.getPluginManager().getPlugins()) {
            if (pl instanceof WellaLiaAddon && pl.isEnabled()) {
                registerAddon((WellaLiaAddon) pl);
            }
        }
    }

    public void registerAddon(WellaLiaAddon addon) {
        String name = addon.getAddonName();
        // The first addon with a given name stays; a later one with the same name is ignored
        // without a log line. ConcurrentHashMap rejects null keys, so a null name throws
        // NullPointerException.
        if (!addons.containsKey(name)) {
            addons.put(name, addon);
            plugin.getLogger().info("§b[AddonManager] §f" + name + " §7has been successfully linked.");
        }
    }

    public Collection<WellaLiaAddon> getLoadedAddons() {
        // A read-only live view, so later registrations show up in it.
        return Collections.unmodifiableCollection(addons.values());
    }

    public boolean isAddonLoaded(String name) {
        return addons.containsKey(name);
    }

    public WellaLiaAddon getAddon(String name) {
        return addons.get(name);
    }
}
