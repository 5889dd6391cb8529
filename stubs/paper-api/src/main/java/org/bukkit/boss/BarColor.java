// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
