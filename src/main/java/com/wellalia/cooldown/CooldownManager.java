package com.wellalia.cooldown;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Keeps, per player UUID and key, the time at which a cooldown ends. An expired entry counts as
 * none.
 */
public class CooldownManager {

    private final Map<UUID, Map<String, Long>> cooldowns = new ConcurrentHashMap<UUID, Map<String, Long>>();

    public void setCooldown(Player player, String key, int seconds) {
        cooldowns.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<String, Long>())
            .put(key, System.currentTimeMillis() + seconds * 1000L);
    }

    public boolean isOnCooldown(Player player, String key) {
        return getRemainingSeconds(player, key) > 0;
    }

    /**
     * Whole seconds left, rounded up so 59.2 s shows as 60; 0 when there is no cooldown.
     */
    public long getRemainingSeconds(Player player, String key) {
        Map<String, Long> keys = cooldowns.get(player.getUniqueId());
        Long end = keys != null ? keys.get(key) : null;
        if (end == null) {
            return 0;
        }
        long left = end - System.currentTimeMillis();
        return left > 0 ? (left + 999) / 1000 : 0;
    }

    public void removeCooldown(Player player, String key) {
        Map<String, Long> keys = cooldowns.get(player.getUniqueId());
        if (keys != null) {
            keys.remove(key);
        }
    }
}
