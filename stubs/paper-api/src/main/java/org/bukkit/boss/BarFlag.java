// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
