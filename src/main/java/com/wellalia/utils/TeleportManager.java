package com.wellalia.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Keeps every map in memory, keyed by player UUID. Requests hold an expiry time and the UUID of
 * the other player.
 */
public class TeleportManager {
    private final Map<UUID, Location> lastLocations = new HashMap<>();
    private final Map<UUID, Long> teleportRequests = new HashMap<>();
    private final Map<UUID, UUID> teleportRequestsTo = new HashMap<>();
    
    public void saveLastLocation(Player player) {
        lastLocations.put(player.getUniqueId(), player.getLocation());
    }
    
    public Location getLastLocation(Player player) {
        return lastLocations.get(player.getUniqueId());
    }
    
    public boolean teleportBack(Player player) {
        Location last = getLastLocation(player);
        if (last != null) {
            return teleport(player, last);
        }
        return false;
    }
    
    /**
     * Saves the current spot first, so calling teleportBack twice returns the player to where they
     * started.
     */
    public boolean teleport(Player player, Location location) {
        saveLastLocation(player);
        return player.teleport(location, PlayerTeleportEvent.TeleportCause.PLUGIN);
    }
    
    public void requestTeleport(Player from, Player to, int timeoutSeconds) {
        // The request is kept under the player asked, who accepts it.
        // The 1000L keeps the product a long and guards against int overflow. Example: 30 seconds
        // expires 30000 ms from now.
        teleportRequests.put(to.getUniqueId(), System.currentTimeMillis() + (timeoutSeconds * 1000L));
        teleportRequestsTo.put(to.getUniqueId(), from.getUniqueId());
    }
    
    /**
     * Looks up the request sent to this player. The stored UUID is the player who asked, who is
     * moved to this player.
     */
    public boolean acceptTeleport(Player player) {
        UUID from = teleportRequestsTo.get(player.getUniqueId());
        if (from != null) {
            Long expire = teleportRequests.get(player.getUniqueId());
            if (expire != null && expire > System.currentTimeMillis()) {
                Player asker = Bukkit.getPlayer(from);
                if (asker != null) {
                    teleport(asker, player.getLocation());
                    teleportRequests.remove(player.getUniqueId());
                    teleportRequestsTo.remove(player.getUniqueId());
                    return true;
                }
            }
            // An expired request, or one whose other player is offline, is removed and returns
            // false.
            teleportRequests.remove(player.getUniqueId());
            teleportRequestsTo.remove(player.getUniqueId());
        }
        return false;
    }
}
