/*
 * Hands a player and a text to PlaceholderAPI to replace placeholders and returns the result;
 * isAvailable always answers true.
 */
package com.wellalia.hook;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PlaceholderAPIHook {
    
    public String setPlaceholders(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }
    
    public boolean isAvailable() {
        return true;
    }
}
