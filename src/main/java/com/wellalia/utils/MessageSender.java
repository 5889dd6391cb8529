/*
 * Sends chat messages, titles and action bars through a TextFormatter. Messages sent to one player
 * go through format, which also fills in that player's placeholders. Both broadcast methods only
 * translate & color codes, because no single player is available to fill placeholders from.
 */
package com.wellalia.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MessageSender {
    private final TextFormatter formatter;
    
    public MessageSender() {
        this.formatter = new TextFormatter();
    }
    
    public void sendMessage(Player player, String message) {
        // Null player or message is dropped silently here; the other send methods have no such
        // guard.
        if (player == null || message == null) return;
        player.sendMessage(formatter.format(message, player));
    }
    
    public void broadcast(String message) {
        Bukkit.broadcastMessage(formatter.color(message));
    }
    
    public void broadcastPermission(String message, String permission) {
        // Checks each online player and sends only to those holding the permission.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(formatter.color(message));
            }
        }
    }
    
    public void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(formatter.format(title, player), formatter.format(subtitle, player), fadeIn, stay, fadeOut);
    }
    
    public void sendActionBar(Player player, String message) {
        player.sendActionBar(formatter.format(message, player));
    }
}
