// Stand-in for PlaceholderAPI (no registry here serves it): the one call the plug-in makes.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /** Resolves %player_uuid% and %player_gamemode% for the player; other text stays as it is. */
    public static String setPlaceholders(Player player, String text) {
        if (player == null || text == null) {
            return text;
        }
        return text.replace("%player_uuid%", player.getUniqueId().toString())
                .replace("%player_gamemode%", player.getGameMode().name().toLowerCase());
    }
}
