/*
 * Turns script text into display text for one player. & color codes are translated first, then the
 * built-in % placeholders are replaced with live player and server values, and then the
 * PlaceholderAPI hook is applied when the plugin has one. color and stripColor handle color codes
 * alone, without placeholders.
 */
package com.wellalia.utils;

import com.wellalia.WellaLiaPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TextFormatter {
    
    public String format(String text, Player player) {
        String result = text;
        
        // color codes
        result = ChatColor.translateAlternateColorCodes('&', result);
        
        // placeholders
        result = result.replace("%player%", player.getName());
        // %player% is replaced first, but it cannot match inside %player_name%, since it needs a %
        // directly after "player".
        result = result.replace("%player_name%", player.getName());
        // Health is truncated by the int cast, so 19.5 shows as 19.
        result = result.replace("%player_health%", String.valueOf((int) player.getHealth()));
        result = result.replace("%player_max_health%", String.valueOf((int) player.getMaxHealth()));
        result = result.replace("%player_food%", String.valueOf(player.getFoodLevel()));
        result = result.replace("%player_level%", String.valueOf(player.getLevel()));
        // getExp is progress toward the next level, from 0 to 1; times 100 and truncated, 0.456
        // shows as 45.
        result = result.replace("%player_xp%", String.valueOf((int)(player.getExp() * 100)));
        result = result.replace("%player_ping%", String.valueOf(player.getPing()));
        result = result.replace("%world%", player.getWorld().getName());
        result = result.replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
        
        // papi
        if (WellaLiaPlugin.getInstance().getPapiHook() != null) {
            // The hook receives text in which colors are already translated and built-in
            // placeholders already replaced.
            result = WellaLiaPlugin.getInstance().getPapiHook().setPlaceholders(player, result);
        }
        
        return result;
    }
    
    public String stripColor(String text) {
        return ChatColor.stripColor(text);
    }
    
    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
