package com.wellalia.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Manages GUI menu registration, opening and closing.
 */
public class GuiManager {
    /**
     * Keyed by menu name. Registering another menu with the same name replaces the earlier one.
     */
    private final Map<String, GuiMenu> menus = new ConcurrentHashMap<>();

    /**
     * Builds and registers a menu.
     * @param menu The menu to register
     */
    public void registerMenu(GuiMenu menu) {
        // The menu is built before it is added to the map, so any menu openMenu finds already has
        // an inventory.
        menu.build();
        menus.put(menu.getName(), menu);
    }

    /**
     * Gets a menu by name.
     * @param name The menu name
     * @return The menu or null if not found
     */
    public GuiMenu getMenu(String name) {
        return menus.get(name);
    }

    /**
     * Opens a menu for a player.
     * @param player The player
     * @param menuName The menu name
     */
    public void openMenu(Player player, String menuName) {
        GuiMenu menu = menus.get(menuName);
        // An unknown menu name is ignored and nothing is opened.
        if (menu != null) {
            player.openInventory(menu.getInventory());
        }
    }

    /**
     * Closes the open inventory of a player.
     * @param player The player
     */
    public void closeMenu(Player player) {
        player.closeInventory();
    }
}
