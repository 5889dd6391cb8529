/*
 * Listens for a set of Bukkit player events and runs the script lines stored under a fixed
 * lower-case name for each, such as "player join". Every handler funnels into executeEvent, which
 * looks the name up in the script loader's event map and hands the lines to the script executor.
 * All handlers run at MONITOR priority, and most skip events that another listener cancelled. A
 * CustomEvent's name gets the prefix "custom ", so a script block under "custom xyz" answers a
 * CustomEvent named xyz.
 */
package com.wellalia.handler;

import com.wellalia.WellaLiaPlugin;
import com.wellalia.events.CustomEvent;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;

/**
 * Executes script event lines for Bukkit and custom plugin events.
 * Event names are looked up in lower case.
 */
public class ScriptEventHandler implements Listener {
    private final WellaLiaPlugin plugin;

    public ScriptEventHandler() {
        this.plugin = WellaLiaPlugin.getInstance();
        // Registration happens in the constructor, so WellaLiaPlugin.getInstance() must already
        // return the plugin. Each new instance is a separate registered listener that runs the
        // scripts again for every event.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Before the join script runs, the joining player is brought up to date with the sidebar
        // and boss bar last set for everyone. Both calls return without effect if nothing has been
        // set yet.
        plugin.getScoreboardHandler().showScoreboard(event.getPlayer());
        plugin.getBossBarHandler().showBossBar(event.getPlayer());
        plugin.getTabHandler().updateTab(event.getPlayer());
        executeEvent("player join", event.getPlayer());
    }

    /**
     * There is no ignoreCancelled here because a quit event cannot be cancelled.
     */
    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        executeEvent("player quit", event.getPlayer());
    }

    /**
     * The player is captured now and used a tick later, after all other chat listeners have run.
     * ignoreCancelled still drops chat that was cancelled before MONITOR.
     */
    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        // Chat arrives off the main thread; run the script lines on the main thread.
        Bukkit.getScheduler().runTask(plugin, () -> executeEvent("player chat", event.getPlayer()));
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        executeEvent("player interact", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        // A script runs only when the player enters another block column. For example, moving from
        // x=10.2 to x=10.9 in the same block, turning the head or jumping straight up leaves block
        // X and Z unchanged, so no script runs.
        if (event.getFrom().getBlockX() != event.getTo().getBlockX() ||
            event.getFrom().getBlockZ() != event.getTo().getBlockZ()) {
            executeEvent("player move", event.getPlayer());
        }
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageEvent event) {
        // Damage, pickup and food events also fire for non-player entities, and only players
        // trigger a script.
        if (event.getEntity() instanceof Player) {
            executeEvent("player damage", (Player) event.getEntity());
        }
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        if (event.getEntity() instanceof Player) {
            executeEvent("player pick up item", (Player) event.getEntity());
        }
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // The entity of a death event is already the dying Player, so no check or cast is needed.
        executeEvent("player death", event.getEntity());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        executeEvent("player toggle sneak", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerToggleSprint(PlayerToggleSprintEvent event) {
        executeEvent("player toggle sprint", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (event.getEntity() instanceof Player) {
            executeEvent("player food change", (Player) event.getEntity());
        }
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        executeEvent("player teleport", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        executeEvent("player changed world", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        executeEvent("player drop item", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        executeEvent("player item consume", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerExpChange(PlayerExpChangeEvent event) {
        executeEvent("player exp change", event.getPlayer());
    }

    @org.bukkit.event.EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCustomEvent(CustomEvent event) {
        // For example, new CustomEvent(p, "Boss_Killed") is looked up as "custom boss_killed",
        // because executeEvent lower-cases the whole name.
        executeEvent("custom " + event.getEventName(), event.getPlayer());
    }

    private void executeEvent(String eventName, Player player) {
        // A CustomEvent built with a null player ends here without running anything.
        if (player == null) {
            return;
        }

        // Only the lower-cased name is looked up, so a key with capitals in the loader's map never
        // matches.
        List<String> lines = plugin.getScriptLoader().getEvents().get(eventName.toLowerCase());
        if (lines == null || lines.isEmpty()) {
            return;
        }

        // The lines run inside the event call, before the dispatching code continues.
        plugin.getScriptExecutor().executeLines(player, lines);
    }
}
