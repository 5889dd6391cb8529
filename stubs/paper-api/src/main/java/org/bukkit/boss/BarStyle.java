// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.boss;

public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
