// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
