/*
 * Keeps one header and one footer template and pushes them to players' tab lists, filling each
 * template in per player through the formatter. setTab stores the templates and refreshes everyone
 * online, and updateTab can be called on its own for a single player. Clearing only blanks what is
 * shown and keeps the stored templates, so a later updateTab shows them again.
 */
package com.wellalia.handler;

import com.wellalia.utils.TextFormatter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TabHandler {
    
    private final TextFormatter textFormatter;
    private String currentHeader;
    private String currentFooter;
    
    public TabHandler() {
        this.textFormatter = new TextFormatter();
    }
    
    public void setTab(String header, String footer) {
        this.currentHeader = header;
        this.currentFooter = footer;
        
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateTab(player);
        }
    }
    
    public void updateTab(Player player) {
        // With neither template set, the call leaves the player's current tab list as it is rather
        // than blanking it; if only one is set, the other side shows empty.
        if (currentHeader == null && currentFooter == null) return;
        
        String header = currentHeader != null ? textFormatter.format(currentHeader, player) : "";
        String footer = currentFooter != null ? textFormatter.format(currentFooter, player) : "";
        
        player.setPlayerListHeaderFooter(header, footer);
    }
    
    public void clearTab(Player player) {
        player.setPlayerListHeaderFooter("", "");
    }
    
    public void clearAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            clearTab(player);
        }
    }
}
