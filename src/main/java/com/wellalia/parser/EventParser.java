/*
 * Maps the trigger names written in scripts, which are lowercase and space-separated, to Bukkit
 * event classes. The table is filled once in a static initializer and afterwards only read through
 * three static lookups. getEventClass and isValidEvent lowercase the given name before looking it
 * up, so "Player Join" matches "player join", and both call toLowerCase on the name directly.
 * getAllEvents hands back the key set as a new list. Several trigger names do not match their
 * class names: "player level up", "player unlock recipe" and "player statistics increment" map to
 * a level change, a recipe discover and a statistic increment event. "player damage" maps to a
 * class in this package rather than one from Bukkit.
 */
package com.wellalia.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

public class EventParser {
    /**
     * Shared by every caller. Keys must be written in lowercase, because lookups lowercase only
     * the input; a key containing capitals could never be matched.
     */
    private static final Map<String, Class<? extends Event>> eventMap = new HashMap<>();
    
    static {
        // Player events
        eventMap.put("player join", PlayerJoinEvent.class);
        eventMap.put("player quit", PlayerQuitEvent.class);
        // PlayerDeathEvent comes from Bukkit's entity event package, unlike the other player
        // events here.
        eventMap.put("player death", PlayerDeathEvent.class);
        // PlayerDamageEvent is the class declared in this package, not a Bukkit event.
        eventMap.put("player damage", PlayerDamageEvent.class);
        eventMap.put("player move", PlayerMoveEvent.class);
        // Bukkit can fire AsyncPlayerChatEvent off the main server thread, so anything bound to
        // "player chat" may run asynchronously.
        eventMap.put("player chat", AsyncPlayerChatEvent.class);
        // PlayerCommandPreprocessEvent fires before the server handles the typed command.
        eventMap.put("player command", PlayerCommandPreprocessEvent.class);
        eventMap.put("player interact", PlayerInteractEvent.class);
        eventMap.put("player drop item", PlayerDropItemEvent.class);
        eventMap.put("player pick up item", PlayerPickupItemEvent.class);
        eventMap.put("player fish", PlayerFishEvent.class);
        eventMap.put("player egg throw", PlayerEggThrowEvent.class);
        eventMap.put("player bucket fill", PlayerBucketFillEvent.class);
        eventMap.put("player bucket empty", PlayerBucketEmptyEvent.class);
        eventMap.put("player bed enter", PlayerBedEnterEvent.class);
        eventMap.put("player bed leave", PlayerBedLeaveEvent.class);
        eventMap.put("player portal", PlayerPortalEvent.class);
        eventMap.put("player teleport", PlayerTeleportEvent.class);
        eventMap.put("player respawn", PlayerRespawnEvent.class);
        eventMap.put("player changed world", PlayerChangedWorldEvent.class);
        eventMap.put("player game mode change", PlayerGameModeChangeEvent.class);
        eventMap.put("player item consume", PlayerItemConsumeEvent.class);
        eventMap.put("player edit book", PlayerEditBookEvent.class);
        eventMap.put("player shear entity", PlayerShearEntityEvent.class);
        // PlayerLevelChangeEvent fires on any level change, so "player level up" also matches a
        // level going down.
        eventMap.put("player level up", PlayerLevelChangeEvent.class);
        eventMap.put("player exp change", PlayerExpChangeEvent.class);
        eventMap.put("player toggle flight", PlayerToggleFlightEvent.class);
        eventMap.put("player toggle sneak", PlayerToggleSneakEvent.class);
        eventMap.put("player toggle sprint", PlayerToggleSprintEvent.class);
        // "unlock recipe" is backed by PlayerRecipeDiscoverEvent.
        eventMap.put("player unlock recipe", PlayerRecipeDiscoverEvent.class);
        eventMap.put("player statistics increment", PlayerStatisticIncrementEvent.class);
        eventMap.put("player velocity", PlayerVelocityEvent.class);
    }
    
    /**
     * Returns null for names that are not in the table.
     */
    public static Class<? extends Event> getEventClass(String eventName) {
        return eventMap.get(eventName.toLowerCase());
    }
    
    public static boolean isValidEvent(String eventName) {
        return eventMap.containsKey(eventName.toLowerCase());
    }
    
    /**
     * The list is a fresh copy, so changing it does not touch the map. Its order follows HashMap
     * iteration and is unspecified.
     */
    public static List<String> getAllEvents() {
        return new ArrayList<>(eventMap.keySet());
    }
}
