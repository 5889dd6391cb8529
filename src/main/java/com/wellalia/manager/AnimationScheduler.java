/*
 * Cycles frames for a player on a repeating server-thread task and hands each frame to the
 * scoreboard or boss bar handler. A player has at most one animation, because either start method
 * first cancels the task stored under the player's UUID. A task stops itself once its player is
 * offline.
 */
package com.wellalia.manager;

import com.wellalia.WellaLiaPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AnimationScheduler {
    
    private final WellaLiaPlugin plugin;
    private final Map<UUID, Integer> animationTasks = new HashMap<>();
    
    public AnimationScheduler() {
        this.plugin = WellaLiaPlugin.getInstance();
    }
    
    public void startScoreboardAnimation(Player player, List<String> frames, int periodTicks) {
        stopAnimation(player);
        
        // The counter is a one-element array because the lambda can only capture effectively final
        // locals. It grows on each run and the modulo wraps it, so with 3 frames runs 0, 1, 2, 3
        // show frames 0, 1, 2, 0; an empty list makes the modulo throw.
        final int[] index = {0};
        int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            if (!player.isOnline()) {
                stopAnimation(player);
                return;
            }
            
            String frame = frames.get(index[0] % frames.size());
            plugin.getScoreboardHandler().showFrame(player, frame);
            index[0]++;
        }, 0, periodTicks);
        
        animationTasks.put(player.getUniqueId(), taskId);
    }
    
    public void startBossBarAnimation(Player player, List<String> titles, List<Double> progresses, int periodTicks) {
        stopAnimation(player);
        
        final int[] index = {0};
        int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            if (!player.isOnline()) {
                stopAnimation(player);
                return;
            }
            
            String title = titles.get(index[0] % titles.size());
            // Titles and progresses wrap separately: with 2 titles and 3 progresses, run 3 pairs
            // title 1 with progress 0.
            double progress = progresses.get(index[0] % progresses.size());
            plugin.getBossBarHandler().showFrame(player, title, progress);
            index[0]++;
        }, 0, periodTicks);
        
        animationTasks.put(player.getUniqueId(), taskId);
    }
    
    public void stopAnimation(Player player) {
        Integer taskId = animationTasks.remove(player.getUniqueId());
        if (taskId != null) {
            Bukkit.getScheduler().cancelTask(taskId);
        }
    }
    
    public void stopAll() {
        for (Integer taskId : animationTasks.values()) {
            Bukkit.getScheduler().cancelTask(taskId);
        }
        animationTasks.clear();
    }
}
