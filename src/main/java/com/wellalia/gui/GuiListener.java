package com.wellalia.gui;

import com.wellalia.WellaLiaPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Registers itself when built. A click in a menu's inventory never moves an item; a click on a
 * button's slot has the player run the button's command.
 */
public class GuiListener implements Listener {
    private final GuiManager guiManager;

    public GuiListener(WellaLiaPlugin plugin, GuiManager guiManager) {
        this.guiManager = guiManager;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof GuiMenu)) {
            return;
        }
        event.setCancelled(true);
        // The menu is looked up by name, so only a registered menu runs button commands.
        GuiMenu menu = guiManager.getMenu(((GuiMenu) event.getInventory().getHolder()).getName());
        GuiButton button = menu != null ? menu.getButton(event.getRawSlot()) : null;
        if (button != null && event.getWhoClicked() instanceof Player) {
            ((Player) event.getWhoClicked()).performCommand(button.getCommand());
        }
    }
}
