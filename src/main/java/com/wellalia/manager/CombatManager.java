/*
 * Records when and by whom each player was last hit, keyed by UUID, and answers whether that hit
 * is still inside a ten-second window. Two helpers sit alongside it: one lowers health with a
 * floor at zero, and one classes items as weapons by their material name. Entries are removed only
 * by resetCombat, so a tag that has run out still names its last attacker.
 */
package com.wellalia.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CombatManager {
    
    private final Map<UUID, Long> lastCombat = new HashMap<>();
    private final Map<UUID, UUID> lastAttacker = new HashMap<>();
    private final int COMBAT_TIMEOUT = 10;
    
    public void tag(Player player, Player attacker) {
        lastCombat.put(player.getUniqueId(), System.currentTimeMillis());
        lastAttacker.put(player.getUniqueId(), attacker.getUniqueId());
    }
    
    public boolean isInCombat(Player player) {
        Long time = lastCombat.get(player.getUniqueId());
        if (time == null) return false;
        // A tag set at t=0 counts as combat up to 9999 ms and ends at 10000 ms.
        return System.currentTimeMillis() - time < COMBAT_TIMEOUT * 1000;
    }
    
    public Player getLastAttacker(Player player) {
        UUID attackerId = lastAttacker.get(player.getUniqueId());
        if (attackerId != null) {
            // Bukkit.getPlayer returns null for an offline UUID, so callers get null both when
            // there is no record and when the attacker has left.
            return Bukkit.getPlayer(attackerId);
        }
        return null;
    }
    
    public void resetCombat(Player player) {
        lastCombat.remove(player.getUniqueId());
        lastAttacker.remove(player.getUniqueId());
    }
    
    public void damagePlayer(Player player, double amount) {
        // Bukkit's setHealth rejects negative values, so the result is clamped: health 4 with
        // amount 6 becomes 0, not -2.
        if (player.getHealth() - amount <= 0) {
            player.setHealth(0);
        } else {
            player.setHealth(player.getHealth() - amount);
        }
    }
    
    public boolean isWeapon(ItemStack item) {
        if (item == null) return false;
        String type = item.getType().name();
        // Matches a substring of the material name; for axes only a name ending in _AXE counts, so
        // PICKAXE does not.
        return type.contains("SWORD") || type.endsWith("_AXE") || type.contains("TRIDENT");
    }
}
