/*
 * Maps a broad set of Bukkit player events, each by a fixed lower-case name such as "player bed
 * enter", to script blocks held by the script loader, and runs the matching lines through the
 * script executor. Handlers use the default priority and no ignoreCancelled, so they also fire for
 * events that other listeners cancel. They run on whatever thread fires the event. Many names are
 * shared with ScriptEventHandler, so when both listeners are registered, a shared event runs its
 * script block once for each listener.
 */
package com.wellalia.handler;

import com.wellalia.WellaLiaPlugin;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

/**
 * Listens to Minecraft player events and executes the matching script event lines.
 */
public class ScriptEventListener implements Listener {
    private final WellaLiaPlugin plugin;

    public ScriptEventListener() {
        this.plugin = WellaLiaPlugin.getInstance();
        // Construction registers the listener at once, so the plugin instance must exist first.
        // Each new instance is registered again and runs every script block again.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // ========== Player Join/Quit Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Unlike ScriptEventHandler's join handler, this one does not refresh the sidebar or boss
        // bar; it only runs the script.
        executeEvent("player join", event.getPlayer());
    }

    @org.bukkit.event.EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        executeEvent("player quit", event.getPlayer());
    }

    // ========== Player Death/Respawn Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        executeEvent("player death", event.getEntity());
    }

    @org.bukkit.event.EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        executeEvent("player respawn", event.getPlayer());
    }

    // ========== Player Chat/Command Events ==========
    @org.bukkit.event.EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        // AsyncPlayerChatEvent is normally fired off the main thread, and here the script lines
        // run directly on that thread instead of being moved to the main thread.
        executeEvent("player chat", event.getPlayer());
    }

    @org.bukkit.event.EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        // This fires for every command a player types, before the command is processed, whether or
        // not another listener cancels it.
        executeEvent("player command", event.getPlayer());
    }

    // ========== Player Interaction Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        executeEvent("player interact", event.getPlayer());
    }

    // ========== Player Movement Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // There is no block-change filter, so every movement update, head turns included, runs the
        // script block, which can happen many times a second while a player moves.
        executeEvent("player move", event.getPlayer());
    }

    // ========== Entity Damage Events ==========
    @org.bukkit.event.EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        // Damage and food events also fire for non-player entities, and only players trigger a
        // script.
        if (event.getEntity() instanceof Player) {
            executeEvent("player damage", (Player) event.getEntity());
        }
    }

    // ========== Player Item Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        executeEvent("player drop item", event.getPlayer());
    }

    @org.bukkit.event.EventHandler
    public void onPlayerPickupItem(PlayerAttemptPickupItemEvent event) {
        // The attempt event fires when a player tries to pick up an item, even if the pickup then
        // fails. It uses the same name that ScriptEventHandler gives to EntityPickupItemEvent.
        executeEvent("player pick up item", event.getPlayer());
    }

    // ========== Player Fishing Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        // A fish event fires at several stages of fishing, and each stage runs the script block
        // again.
        executeEvent("player fish", event.getPlayer());
    }

    // ========== Player Bucket Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerBucketFill(PlayerBucketFillEvent event) {
        executeEvent("player bucket fill", event.getPlayer());
    }

    @org.bukkit.event.EventHandler
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
        executeEvent("player bucket empty", event.getPlayer());
    }

    // ========== Player Bed Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerBedEnter(PlayerBedEnterEvent event) {
        executeEvent("player bed enter", event.getPlayer());
    }

    @org.bukkit.event.EventHandler
    public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
        executeEvent("player bed leave", event.getPlayer());
    }

    // ========== Player Portal Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerPortal(PlayerPortalEvent event) {
        executeEvent("player portal", event.getPlayer());
    }

    // ========== Player Teleport Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        executeEvent("player teleport", event.getPlayer());
    }

    // ========== Player Changed World Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        executeEvent("player changed world", event.getPlayer());
    }

    // ========== Player Game Mode Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerGameModeChange(PlayerGameModeChangeEvent event) {
        executeEvent("player game mode change", event.getPlayer());
    }

    // ========== Player Item Consume Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        executeEvent("player item consume", event.getPlayer());
    }

    // ========== Player Edit Book Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerEditBook(PlayerEditBookEvent event) {
        executeEvent("player edit book", event.getPlayer());
    }

    // ========== Player Shear Entity Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerShearEntity(PlayerShearEntityEvent event) {
        executeEvent("player shear entity", event.getPlayer());
    }

    // ========== Player Exp Change Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerExpChange(PlayerExpChangeEvent event) {
        executeEvent("player exp change", event.getPlayer());
    }

    // ========== Player Toggle Flight Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerToggleFlight(PlayerToggleFlightEvent event) {
        executeEvent("player toggle flight", event.getPlayer());
    }

    // ========== Player Toggle Sneak Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        executeEvent("player toggle sneak", event.getPlayer());
    }

    // ========== Player Toggle Sprint Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerToggleSprint(PlayerToggleSprintEvent event) {
        executeEvent("player toggle sprint", event.getPlayer());
    }

    // ========== Player Velocity Events ==========
    @org.bukkit.event.EventHandler
    public void onPlayerVelocity(PlayerVelocityEvent event) {
        executeEvent("player velocity", event.getPlayer());
    }

    // ========== Food Level Change Events ==========
    @org.bukkit.event.EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (event.getEntity() instanceof Player) {
            executeEvent("player food change", (Player) event.getEntity());
        }
    }

    /**
     * Executes an event block with the given event name and player.
     * @param eventName The event name
     * @param player The player
     */
    private void executeEvent(String eventName, Player player) {
        // Returns quietly while the plugin has no script loader, so events that arrive before one
        // is set do not throw.
        if (plugin.getScriptLoader() == null) {
            return;
        }

        // The name is looked up exactly as given, with no lower-casing. Every name passed in this
        // class is already lower case, so it matches the same keys that ScriptEventHandler's
        // lower-cased lookups use.
        List<String> lines = plugin.getScriptLoader().getEvents().get(eventName);
        // A missing key and an empty block both end here, so an event with no script costs only
        // one map lookup.
        if (lines == null || lines.isEmpty()) {
            return;
        }

        // The lines run inside the event call, on the thread that fired the event.
        plugin.getScriptExecutor().executeLines(player, lines);
    }
}
