package com.wellalia.gui;

import org.bukkit.inventory.ItemStack;

/**
 * Represents a button in a GUI menu: a slot, an icon and the command it runs.
 */
public class GuiButton {
    /**
     * The slot index in the menu inventory. The icon is written to this slot each time the menu is
     * built.
     */
    private final int slot;
    private final ItemStack icon;
    private final String command;

    public GuiButton(int slot, ItemStack icon, String command) {
        this.slot = slot;
        this.icon = icon;
        this.command = command;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public String getCommand() {
        return command;
    }
}
