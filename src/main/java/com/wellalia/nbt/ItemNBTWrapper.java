package com.wellalia.nbt;

import com.wellalia.WellaLiaPlugin;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Item tags live in the item meta's persistent data container, under "fs_" plus the tag key in
 * this plugin's namespace, as PersistentDataAdapter does for players. getItemMeta returns a copy,
 * so each change is written back with setItemMeta.
 */
public class ItemNBTWrapper {

    public void setTag(ItemStack item, String key, Object value) {
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        NamespacedKey namespacedKey = toKey(key);
        if (value instanceof Integer) {
            pdc.set(namespacedKey, PersistentDataType.INTEGER, (Integer) value);
        } else if (value instanceof Double) {
            pdc.set(namespacedKey, PersistentDataType.DOUBLE, (Double) value);
        } else if (value instanceof Boolean) {
            pdc.set(namespacedKey, PersistentDataType.BOOLEAN, (Boolean) value);
        } else if (value instanceof Long) {
            pdc.set(namespacedKey, PersistentDataType.LONG, (Long) value);
        } else {
            // Strings and any other type are stored as text.
            pdc.set(namespacedKey, PersistentDataType.STRING, value.toString());
        }
        item.setItemMeta(meta);
    }

    public Object getTag(ItemStack item, String key) {
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        NamespacedKey namespacedKey = toKey(key);
        // The same type order as PersistentDataAdapter; the first match wins.
        PersistentDataType<?, ?>[] types = {PersistentDataType.STRING, PersistentDataType.INTEGER,
            PersistentDataType.DOUBLE, PersistentDataType.BOOLEAN, PersistentDataType.LONG};
        for (PersistentDataType<?, ?> type : types) {
            if (pdc.has(namespacedKey, type)) {
                return pdc.get(namespacedKey, type);
            }
        }
        return null;
    }

    public boolean hasTag(ItemStack item, String key) {
        return item.getItemMeta().getPersistentDataContainer().getKeys().contains(toKey(key));
    }

    public void removeTag(ItemStack item, String key) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().remove(toKey(key));
        item.setItemMeta(meta);
    }

    private NamespacedKey toKey(String key) {
        return new NamespacedKey(WellaLiaPlugin.getInstance(), "fs_" + key);
    }
}
