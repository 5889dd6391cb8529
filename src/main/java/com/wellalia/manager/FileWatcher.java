/*
 * Polls the scripts folder every two seconds on its own thread. It tracks the last-modified time
 * of each .fs file by name and schedules a reload of all scripts when the time of a file it
 * already knows changes. The first sighting of a file only records its time, so new files never
 * trigger a reload. startWatching and stopWatching pair up: the volatile flag ends the loop, and
 * the interrupt cuts the sleep short.
 */
package com.wellalia.manager;

import com.wellalia.WellaLiaPlugin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class FileWatcher {
    
    private final WellaLiaPlugin plugin;
    private Thread watchThread;
    private volatile boolean running;
    private final Map<String, Long> fileTimestamps = new HashMap<>();
    
    public FileWatcher() {
        this.plugin = WellaLiaPlugin.getInstance();
    }
    
    public void startWatching() {
        running = true;
        watchThread = new Thread(() -> {
            while (running) {
                try {
                    checkForChanges();
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        });
        watchThread.start();
    }
    
    private void checkForChanges() {
        File scriptsFolder = new File(plugin.getDataFolder(), "scripts");
        if (!scriptsFolder.exists()) return;
        
        File[] files = scriptsFolder.listFiles((dir, name) -> name.endsWith(".fs"));
        if (files == null) return;
        
        for (File file : files) {
            long lastModified = file.lastModified();
            Long previous = fileTimestamps.get(file.getName());
            
            if (previous == null) {
                fileTimestamps.put(file.getName(), lastModified);
            } else if (previous != lastModified) {
                fileTimestamps.put(file.getName(), lastModified);
                plugin.getLogger().info("Detected change in " + file.getName() + ", reloading...");
                // The reload runs on the server thread at the next tick, not on this thread.
                Bukkit.getScheduler().runTask(plugin, () -> plugin.getScriptLoader().loadAllScripts());
                // Returning after the first change leaves the rest of the files for the next poll,
                // which schedules another reload if any of them changed.
                return;
            }
        }
    }
    
    public void stopWatching() {
        running = false;
        if (watchThread != null) {
            watchThread.interrupt();
        }
    }
}
