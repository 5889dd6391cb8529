package com.wellalia.gui;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Represents a GUI menu backed by a chest inventory of the given number of rows.
 */
public class GuiMenu implements InventoryHolder {
    private final String name;
    private final String title;
    private final int rows;
    /**
     * Holds one button per slot. Setting the same slot again replaces its button.
     */
    private final Map<Integer, GuiButton> buttons = new HashMap<>();
    /**
     * Stays null until build is called.
     */
    private Inventory inventory;

    public GuiMenu(String name, String title, int rows) {
        this.name = name;
        this.title = title;
        this.rows = rows;
    }

    /**
     * Sets a button for this menu.
     * @param slot The slot index
     * @param icon The item to show
     * @param command The command to execute
     */
    public void setButton(int slot, ItemStack icon, String command) {
        // A button added after build does not appear until build runs again.
        buttons.put(slot, new GuiButton(slot, icon, command));
    }

    /**
     * Gets a button by slot.
     * @param slot The slot index
     * @return The button or null if not found
     */
    public GuiButton getButton(int slot) {
        return buttons.get(slot);
    }

    /**
     * Builds the inventory from buttons.
     */
    public void build() {
        // Each chest row holds 9 slots, so 3 rows give 27 slots. The inventory's holder is this
        // menu.
        inventory = Bukkit.createInventory(this, rows * 9, title);
        for (GuiButton btn : buttons.values()) {
            inventory.setItem(btn.getSlot(), btn.getIcon());
        }
    }

    /**
     * Gets the menu name.
     * @return The menu name
     */
    public String getName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
