package com.wellalia.detector;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Turns an item name from a script into an item.
 */
public class ItemDetector {

    /**
     * A new stack of one of the material named in any case ("diamond"), or null for an unknown
     * name.
     */
    public ItemStack getItem(String name) {
        Material material = Material.matchMaterial(name);
        return material != null ? new ItemStack(material) : null;
    }
}
