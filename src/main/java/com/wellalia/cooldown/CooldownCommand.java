package com.wellalia.cooldown;

import com.wellalia.WellaLiaPlugin;

import org.bukkit.entity.Player;

/**
 * Wraps CooldownManager and adds messages to the player.
 */
public class CooldownCommand {
    
    private final WellaLiaPlugin plugin;
    private final CooldownManager manager;

    public CooldownCommand() {
        this.plugin = WellaLiaPlugin.getInstance();
        // The manager is fetched once here, so the plugin's cooldown manager must exist before
        // this is constructed.
        this.manager = plugin.getCooldownManager();
    }

    /**
     * Returns false while the player is on cooldown (sending the message, if any,
     * with {time} replaced); otherwise starts the cooldown and returns true.
     */
    public boolean check(Player player, String key, int seconds, String message) {
        if (manager.isOnCooldown(player, key)) {
            long remaining = manager.getRemainingSeconds(player, key);
            // A null or empty message denies silently. With "Wait {time}s" and 3 seconds left, the
            // player sees "Wait 3s".
            if (message != null && !message.isEmpty()) {
                String msg = message.replace("{time}", String.valueOf(remaining));
                player.sendMessage(msg);
            }
            return false;
        }
        
        // Zero or negative seconds passes the check without starting a cooldown.
        if (seconds > 0) {
            manager.setCooldown(player, key, seconds);
        }
        
        return true;
    }

    /**
     * Sets a cooldown and notifies the player.
     */
    public void set(Player player, String key, int seconds) {
        manager.setCooldown(player, key, seconds);
        player.sendMessage("§aCooldown set: " + key + " = " + seconds + " seconds");
    }

    /**
     * Removes a cooldown and notifies the player.
     */
    public void remove(Player player, String key) {
        manager.removeCooldown(player, key);
        player.sendMessage("§aCooldown removed: " + key);
    }

    /**
     * Returns the remaining cooldown time in seconds.
     */
    public long getRemaining(Player player, String key) {
        return manager.getRemainingSeconds(player, key);
    }
}
