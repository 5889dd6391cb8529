// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
