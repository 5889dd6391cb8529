/*
 * Changes player state directly through Bukkit, covering health, food, flight, movement speeds,
 * inventory and effects. It also keeps three in-memory maps keyed by UUID, for god mode, frozen
 * state and message reply targets. The god-mode flag is only recorded here, and both isGodMode and
 * isFrozen answer false for players never set.
 */
package com.wellalia.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class PlayerManager {
    
    private final Map<UUID, Boolean> frozen = new HashMap<>();
    private final Map<UUID, Boolean> godMode = new HashMap<>();
    private final Map<UUID, Player> lastMsgSender = new HashMap<>();
    
    public void heal(Player player) {
        player.setHealth(player.getMaxHealth());
        // 20 is a full food bar.
        player.setFoodLevel(20);
        player.setFireTicks(0);
    }
    
    public void feed(Player player, int amount) {
        // The sum is capped at the full bar: food 15 plus 8 gives 20, not 23.
        player.setFoodLevel(Math.min(20, player.getFoodLevel() + amount));
        player.setSaturation(10.0f);
    }
    
    public void setFly(Player player, boolean enable) {
        player.setAllowFlight(enable);
        if (enable) {
            player.setFlying(true);
        }
    }
    
    public void setGodMode(Player player, boolean enable) {
        godMode.put(player.getUniqueId(), enable);
    }
    
    public boolean isGodMode(Player player) {
        return godMode.getOrDefault(player.getUniqueId(), false);
    }
    
    public void setFrozen(Player player, boolean freeze) {
        frozen.put(player.getUniqueId(), freeze);
        if (freeze) {
            player.setVelocity(new Vector(0, 0, 0));
            player.setWalkSpeed(0);
            player.setFlySpeed(0);
        } else {
            // Unfreezing sets the Bukkit default speeds, 0.2 for walking and 0.1 for flying,
            // rather than whatever speeds the player had before.
            player.setWalkSpeed(0.2f);
            player.setFlySpeed(0.1f);
        }
    }
    
    public boolean isFrozen(Player player) {
        return frozen.getOrDefault(player.getUniqueId(), false);
    }
    
    public void clearInventory(Player player) {
        player.getInventory().clear();
    }
    
    public void clearEffects(Player player) {
        for (PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect(effect.getType());
        }
    }
    
    public void setLastMsgSender(Player from, Player to) {
        // The entry is stored under the receiver, so getLastMsgSender(to) gives whoever last
        // messaged them. The stored Player object may refer to someone who has since left.
        lastMsgSender.put(to.getUniqueId(), from);
    }
    
    public Player getLastMsgSender(Player player) {
        return lastMsgSender.get(player.getUniqueId());
    }
}
