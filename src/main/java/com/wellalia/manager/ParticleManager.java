/*
 * Spawns particles at a player from a particle name, runs a repeating trail task per player, and
 * offers two fixed effects for hearts and notes. Trail task ids are kept by UUID, so starting a
 * new trail or calling stopTrail cancels the old task first.
 */
package com.wellalia.manager;

import com.wellalia.WellaLiaPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleManager {
    
    private final WellaLiaPlugin plugin;
    private final Map<UUID, Integer> particleTasks = new HashMap<>();
    
    public ParticleManager() {
        this.plugin = WellaLiaPlugin.getInstance();
    }
    
    public void spawnParticle(Player player, String particleName, int count, double offsetX, double offsetY, double offsetZ) {
        try {
            // An unknown name makes valueOf throw IllegalArgumentException, which the empty catch
            // swallows, so nothing spawns; a trail with such a name keeps running and shows
            // nothing.
            Particle particle = Particle.valueOf(particleName.toUpperCase());
            // getLocation returns a copy, so adding one block of height moves the spawn point, not
            // the player.
            Location loc = player.getLocation().add(0, 1, 0);
            player.getWorld().spawnParticle(particle, loc, count, offsetX, offsetY, offsetZ);
        } catch (IllegalArgumentException e) {}
    }
    
    public void startTrail(Player player, String particleName, int intervalTicks) {
        stopTrail(player);
        
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                if (!player.isOnline()) {
                    // The task cancels itself, but its id stays in the map until the next
                    // startTrail or stopTrail removes it.
                    cancel();
                    return;
                }
                spawnParticle(player, particleName, 1, 0.2, 0.2, 0.2);
            }
        };
        
        // The period is in server ticks: with intervalTicks 5 at 20 ticks per second, the trail
        // spawns four times a second.
        int taskId = task.runTaskTimer(plugin, 0, intervalTicks).getTaskId();
        particleTasks.put(player.getUniqueId(), taskId);
    }
    
    public void stopTrail(Player player) {
        Integer taskId = particleTasks.remove(player.getUniqueId());
        if (taskId != null) {
            Bukkit.getScheduler().cancelTask(taskId);
        }
    }
    
    public void spawnHeart(Player player) {
        Location loc = player.getLocation().add(0, 1, 0);
        player.getWorld().spawnParticle(Particle.HEART, loc, 1, 0.2, 0.3, 0.2);
    }
    
    public void spawnNote(Player player) {
        Location loc = player.getLocation().add(0, 1.5, 0);
        player.getWorld().spawnParticle(Particle.NOTE, loc, 1, 0.0, 0.0, 0.0);
    }
}
