// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public enum Particle {
    FLAME, HEART, NOTE, FIREWORK, PORTAL, SMOKE, CLOUD, CRIT, END_ROD, HAPPY_VILLAGER, ENCHANT, EXPLOSION
}
