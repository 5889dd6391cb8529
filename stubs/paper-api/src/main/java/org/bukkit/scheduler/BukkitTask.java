// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
    boolean isCancelled();
    void cancel();
}
