// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score);
}
