/*
 * Reads each .yml file in the kits folder once, at construction, into item lists keyed by the
 * lower-cased file name. It then hands out copies of those items and keeps per-player, per-kit
 * cooldown start times in memory. Giving a kit does not touch cooldowns: callers check
 * hasCooldown, then call giveKit and setCooldown themselves.
 */
package com.wellalia.manager;

import com.wellalia.WellaLiaPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KitManager {
    
    private final WellaLiaPlugin plugin;
    private final Map<String, List<ItemStack>> kits = new HashMap<>();
    private final Map<String, Long> kitCooldowns = new HashMap<>();
    
    public KitManager() {
        this.plugin = WellaLiaPlugin.getInstance();
        loadKits();
    }
    
    private void loadKits() {
        File kitsFolder = new File(plugin.getDataFolder(), "kits");
        if (!kitsFolder.exists()) {
            kitsFolder.mkdirs();
        }
        
        for (File file : kitsFolder.listFiles((dir, name) -> name.endsWith(".yml"))) {
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            // Every ".yml" in the name is removed, not only the suffix, and the rest is
            // lower-cased: "Starter.yml" becomes "starter".
            String kitName = file.getName().replace(".yml", "").toLowerCase();
            // A file without an items key gives an empty kit rather than no kit.
            List<ItemStack> items = (List<ItemStack>) config.getList("items", new ArrayList<>());
            kits.put(kitName, items);
        }
    }
    
    public void giveKit(Player player, String kitName) {
        List<ItemStack> items = kits.get(kitName.toLowerCase());
        if (items != null) {
            for (ItemStack item : items) {
                // Cloning gives the player a copy, so the stored stacks stay unchanged for the
                // next use.
                player.getInventory().addItem(item.clone());
            }
        }
    }
    
    public boolean hasCooldown(Player player, String kitName, int cooldownSeconds) {
        // The key uses the kit name lower-cased, as the kit lookup does, so Starter and starter
        // share one cooldown.
        String key = player.getUniqueId() + ":" + kitName.toLowerCase();
        Long lastUse = kitCooldowns.get(key);
        if (lastUse == null) return false;
        // The long literal keeps the multiplication in long arithmetic. After use at t=0 with 30
        // seconds, a check at 29999 ms is true and one at 30000 ms is false.
        return System.currentTimeMillis() - lastUse < cooldownSeconds * 1000L;
    }
    
    public void setCooldown(Player player, String kitName) {
        kitCooldowns.put(player.getUniqueId() + ":" + kitName.toLowerCase(), System.currentTimeMillis());
    }
    
    public List<String> getKitNames() {
        return new ArrayList<>(kits.keySet());
    }
}
