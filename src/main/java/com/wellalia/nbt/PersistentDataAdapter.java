/*
 * Stores player tags in the player's persistent data container, each under a key built from the
 * plugin namespace plus the prefix "fs_" and the tag name. Writing picks a PersistentDataType from
 * the value's runtime class. Reading probes a fixed sequence of types and returns the first one
 * that matches. getAllPlayer walks the container's keys, strips the prefix and reuses getPlayer
 * for each value.
 */
package com.wellalia.nbt;

import com.wellalia.WellaLiaPlugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PersistentDataAdapter {
    private final WellaLiaPlugin plugin;
    private final NamespacedKey key;
    
    public PersistentDataAdapter() {
        this.plugin = WellaLiaPlugin.getInstance();
        this.key = new NamespacedKey(plugin, "wellalia_data");
    }
    
    public void setPlayer(Player player, String tagKey, Object value) {
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        // The "fs_" prefix is what getAllPlayer later recognises and strips. Tag names must use
        // only characters NamespacedKey accepts, or construction throws IllegalArgumentException.
        NamespacedKey namespacedKey = new NamespacedKey(plugin, "fs_" + tagKey);
        
        if (value instanceof String) {
            pdc.set(namespacedKey, PersistentDataType.STRING, (String) value);
        } else if (value instanceof Integer) {
            pdc.set(namespacedKey, PersistentDataType.INTEGER, (Integer) value);
        } else if (value instanceof Double) {
            pdc.set(namespacedKey, PersistentDataType.DOUBLE, (Double) value);
        } else if (value instanceof Boolean) {
            pdc.set(namespacedKey, PersistentDataType.BOOLEAN, (Boolean) value);
        } else if (value instanceof Long) {
            pdc.set(namespacedKey, PersistentDataType.LONG, (Long) value);
        } else if (value instanceof Float) {
            pdc.set(namespacedKey, PersistentDataType.FLOAT, (Float) value);
        } else if (value instanceof Short) {
            pdc.set(namespacedKey, PersistentDataType.SHORT, (Short) value);
        } else if (value instanceof Byte) {
            pdc.set(namespacedKey, PersistentDataType.BYTE, (Byte) value);
        } else if (value instanceof int[]) {
            pdc.set(namespacedKey, PersistentDataType.INTEGER_ARRAY, (int[]) value);
        } else if (value instanceof String[]) {
            // String arrays are stored as a single string joined with '§'
            // This reads back as one String, not an array, so {"a","b"} returns "a§b".
            pdc.set(namespacedKey, PersistentDataType.STRING, String.join("§", (String[]) value));
        } else {
            // Any other type is stored as its toString text and reads back as a String, so a
            // Character 'x' returns "x". A null value throws NullPointerException here, because it
            // matches no instanceof branch.
            pdc.set(namespacedKey, PersistentDataType.STRING, value.toString());
        }
    }
    
    public Object getPlayer(Player player, String tagKey) {
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        NamespacedKey namespacedKey = new NamespacedKey(plugin, "fs_" + tagKey);
        
        // STRING is tested first, and each later type only if every earlier check failed. The
        // first matching has check decides the returned object's type, and no match yields null.
        if (pdc.has(namespacedKey, PersistentDataType.STRING)) {
            return pdc.get(namespacedKey, PersistentDataType.STRING);
        } else if (pdc.has(namespacedKey, PersistentDataType.INTEGER)) {
            return pdc.get(namespacedKey, PersistentDataType.INTEGER);
        } else if (pdc.has(namespacedKey, PersistentDataType.DOUBLE)) {
            return pdc.get(namespacedKey, PersistentDataType.DOUBLE);
        } else if (pdc.has(namespacedKey, PersistentDataType.BOOLEAN)) {
            return pdc.get(namespacedKey, PersistentDataType.BOOLEAN);
        } else if (pdc.has(namespacedKey, PersistentDataType.LONG)) {
            return pdc.get(namespacedKey, PersistentDataType.LONG);
        } else if (pdc.has(namespacedKey, PersistentDataType.FLOAT)) {
            return pdc.get(namespacedKey, PersistentDataType.FLOAT);
        } else if (pdc.has(namespacedKey, PersistentDataType.SHORT)) {
            return pdc.get(namespacedKey, PersistentDataType.SHORT);
        } else if (pdc.has(namespacedKey, PersistentDataType.BYTE)) {
            return pdc.get(namespacedKey, PersistentDataType.BYTE);
        } else if (pdc.has(namespacedKey, PersistentDataType.INTEGER_ARRAY)) {
            return pdc.get(namespacedKey, PersistentDataType.INTEGER_ARRAY);
        }
        
        return null;
    }
    
    public boolean hasPlayer(Player player, String tagKey) {
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        NamespacedKey namespacedKey = new NamespacedKey(plugin, "fs_" + tagKey);
        // Checks the key set rather than a typed has, so it reports a tag stored under any data
        // type.
        return pdc.getKeys().contains(namespacedKey);
    }
    
    public void removePlayer(Player player, String tagKey) {
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        NamespacedKey namespacedKey = new NamespacedKey(plugin, "fs_" + tagKey);
        // Removing a key the container does not hold leaves it unchanged.
        pdc.remove(namespacedKey);
    }
    
    public Map<String, Object> getAllPlayer(Player player) {
        Map<String, Object> data = new HashMap<String, Object>();
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        
        for (NamespacedKey namespacedKey : pdc.getKeys()) {
            if (namespacedKey.getKey().startsWith("fs_")) {
                // substring(3) drops the three-character "fs_" prefix, turning key fs_level into
                // level, and getPlayer then re-adds the prefix for the lookup.
                String key = namespacedKey.getKey().substring(3);
                data.put(key, getPlayer(player, key));
            }
        }
        
        return data;
    }
}
