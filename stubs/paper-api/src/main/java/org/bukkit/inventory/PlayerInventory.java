// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
}
