// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event;

/** Listeners run from LOWEST to MONITOR. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
