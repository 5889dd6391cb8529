/*
 * Routes tag storage for players, entities and items to one of two backends chosen once in the
 * constructor. When the Bukkit persistent data container class can be loaded, player tags go
 * through PersistentDataAdapter and are kept with the player. Otherwise player tags live in an
 * in-memory map keyed by UUID, which also holds tags for non-player entities in either mode and is
 * emptied by clearAll. Item tags always go to ItemNBTWrapper, whatever backend was chosen.
 */
package com.wellalia.nbt;

import com.wellalia.WellaLiaPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NBTManager {
    private final WellaLiaPlugin plugin;
    private final PersistentDataAdapter pdcAdapter;
    private final ItemNBTWrapper itemWrapper;
    /**
     * Set at construction, and every player and entity method branches on it, so the backend
     * cannot switch for the life of the manager.
     */
    private final boolean usePDC;
    
    /**
     * Holds one inner map of key to value per UUID, created on first write and dropped when its
     * last key is removed. Both levels are ConcurrentHashMaps, so a null key or value passed to
     * fallbackSet throws NullPointerException.
     */
    private final Map<UUID, Map<String, Object>> fallbackEntityData = new ConcurrentHashMap<UUID, Map<String, Object>>();
    
    public NBTManager() {
        this.plugin = WellaLiaPlugin.getInstance();
        this.pdcAdapter = new PersistentDataAdapter();
        this.itemWrapper = new ItemNBTWrapper();
        
        boolean pdcSupported = false;
        // Loading the class by name is the support test: success selects the PDC backend, and
        // ClassNotFoundException selects the in-memory map.
        try {
            Class.forName("org.bukkit.persistence.PersistentDataContainer");
            pdcSupported = true;
            plugin.getLogger().info("Using modern Persistent Data Container for NBT");
        } catch (ClassNotFoundException e) {
            pdcSupported = false;
            plugin.getLogger().warning("PDC not supported, using fallback NBT system");
        }
        this.usePDC = pdcSupported;
    }
    
    public void setPlayerTag(Player player, String key, Object value) {
        if (usePDC) {
            pdcAdapter.setPlayer(player, key, value);
        } else {
            fallbackSet(player.getUniqueId(), key, value);
        }
    }
    
    public Object getPlayerTag(Player player, String key) {
        if (usePDC) {
            return pdcAdapter.getPlayer(player, key);
        } else {
            return fallbackGet(player.getUniqueId(), key);
        }
    }
    
    public boolean hasPlayerTag(Player player, String key) {
        if (usePDC) {
            return pdcAdapter.hasPlayer(player, key);
        } else {
            return fallbackHas(player.getUniqueId(), key);
        }
    }
    
    public void removePlayerTag(Player player, String key) {
        if (usePDC) {
            pdcAdapter.removePlayer(player, key);
        } else {
            fallbackRemove(player.getUniqueId(), key);
        }
    }
    
    public Map<String, Object> getAllPlayerTags(Player player) {
        if (usePDC) {
            return pdcAdapter.getAllPlayer(player);
        } else {
            return fallbackGetAll(player.getUniqueId());
        }
    }
    
    public void setItemTag(ItemStack item, String key, Object value) {
        itemWrapper.setTag(item, key, value);
    }
    
    public Object getItemTag(ItemStack item, String key) {
        return itemWrapper.getTag(item, key);
    }
    
    public boolean hasItemTag(ItemStack item, String key) {
        return itemWrapper.hasTag(item, key);
    }
    
    public void removeItemTag(ItemStack item, String key) {
        itemWrapper.removeTag(item, key);
    }
    
    public void setEntityTag(Entity entity, String key, Object value) {
        // Only players take the PDC path. Any other entity, or a player when PDC is off, uses the
        // UUID map, so those tags exist only in memory and vanish on clearAll.
        if (usePDC && entity instanceof Player) {
            setPlayerTag((Player) entity, key, value);
        } else {
            fallbackSet(entity.getUniqueId(), key, value);
        }
    }
    
    public Object getEntityTag(Entity entity, String key) {
        if (usePDC && entity instanceof Player) {
            return getPlayerTag((Player) entity, key);
        } else {
            return fallbackGet(entity.getUniqueId(), key);
        }
    }
    
    public boolean hasEntityTag(Entity entity, String key) {
        if (usePDC && entity instanceof Player) {
            return hasPlayerTag((Player) entity, key);
        } else {
            return fallbackHas(entity.getUniqueId(), key);
        }
    }
    
    public void removeEntityTag(Entity entity, String key) {
        if (usePDC && entity instanceof Player) {
            removePlayerTag((Player) entity, key);
        } else {
            fallbackRemove(entity.getUniqueId(), key);
        }
    }
    
    private void fallbackSet(UUID uuid, String key, Object value) {
        // computeIfAbsent creates the per-UUID map atomically, so two concurrent first writes for
        // one UUID share a single inner map.
        fallbackEntityData.computeIfAbsent(uuid, k -> new ConcurrentHashMap<String, Object>())
            .put(key, value);
    }
    
    private Object fallbackGet(UUID uuid, String key) {
        Map<String, Object> data = fallbackEntityData.get(uuid);
        return data != null ? data.get(key) : null;
    }
    
    private boolean fallbackHas(UUID uuid, String key) {
        Map<String, Object> data = fallbackEntityData.get(uuid);
        return data != null && data.containsKey(key);
    }
    
    private void fallbackRemove(UUID uuid, String key) {
        Map<String, Object> data = fallbackEntityData.get(uuid);
        if (data != null) {
            data.remove(key);
            // Pruning emptied inner maps keeps the outer map from growing with one empty entry per
            // UUID that ever held a tag.
            if (data.isEmpty()) {
                fallbackEntityData.remove(uuid);
            }
        }
    }
    
    private Map<String, Object> fallbackGetAll(UUID uuid) {
        // Returns a copy, so callers can change the result without touching stored data; an
        // unknown UUID yields a new empty map.
        return new HashMap<String, Object>(fallbackEntityData.getOrDefault(uuid, new HashMap<String, Object>()));
    }
    
    /**
     * Only the in-memory map is cleared; tags in player data containers and on items stay.
     */
    public void clearAll() {
        fallbackEntityData.clear();
    }
}
