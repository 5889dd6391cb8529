// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();
    String getTitle();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    /** Returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    /** Returns what was not found, by argument index. */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    ItemStack[] getContents();
    void clear();
    InventoryHolder getHolder();
}
