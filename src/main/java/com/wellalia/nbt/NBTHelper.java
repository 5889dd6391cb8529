/*
 * Gives callers typed reads and writes of tags on players, items and entities by forwarding every
 * call to the plugin's NBTManager, which is fetched once when the helper is built. The player
 * getters share one pattern: fetch the raw object through get, return it directly if it already
 * has the wanted type, otherwise convert its string form, and fall back to the caller's default
 * when the tag is absent or cannot be parsed.
 */
package com.wellalia.nbt;

import com.wellalia.WellaLiaPlugin;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NBTHelper {
    private final NBTManager nbtManager;
    
    /**
     * The manager is captured once here, and every later call uses that same instance.
     */
    public NBTHelper() {
        this.nbtManager = WellaLiaPlugin.getInstance().getNBTManager();
    }
    
    public void set(Player player, String key, Object value) {
        nbtManager.setPlayerTag(player, key, value);
    }
    
    public Object get(Player player, String key) {
        return nbtManager.getPlayerTag(player, key);
    }
    
    public String getString(Player player, String key, String defaultValue) {
        Object val = get(player, key);
        return val != null ? val.toString() : defaultValue;
    }
    
    public int getInt(Player player, String key, int defaultValue) {
        Object val = get(player, key);
        // Numbers are narrowed with intValue, so a stored double 3.9 yields 3, while a stored
        // string "3.9" fails parseInt and yields the default.
        if (val instanceof Number) return ((Number) val).intValue();
        if (val != null) {
            try {
                return Integer.parseInt(val.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
    
    public double getDouble(Player player, String key, double defaultValue) {
        Object val = get(player, key);
        if (val instanceof Number) return ((Number) val).doubleValue();
        if (val != null) {
            try {
                return Double.parseDouble(val.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
    
    public boolean getBoolean(Player player, String key, boolean defaultValue) {
        Object val = get(player, key);
        if (val instanceof Boolean) return (Boolean) val;
        // A non-Boolean value counts as true only when its text equals "true" in any letter case,
        // so a stored "yes" or 1 returns false rather than the default.
        if (val != null) return val.toString().equalsIgnoreCase("true");
        return defaultValue;
    }
    
    public boolean has(Player player, String key) {
        return nbtManager.hasPlayerTag(player, key);
    }
    
    public void remove(Player player, String key) {
        nbtManager.removePlayerTag(player, key);
    }
    
    public void setItem(ItemStack item, String key, String value) {
        nbtManager.setItemTag(item, key, value);
    }
    
    public String getItem(ItemStack item, String key, String defaultValue) {
        Object val = nbtManager.getItemTag(item, key);
        return val != null ? val.toString() : defaultValue;
    }
    
    public boolean hasItem(ItemStack item, String key) {
        return nbtManager.hasItemTag(item, key);
    }
    
    public void setEntity(Entity entity, String key, Object value) {
        nbtManager.setEntityTag(entity, key, value);
    }
    
    public Object getEntity(Entity entity, String key) {
        return nbtManager.getEntityTag(entity, key);
    }
}
