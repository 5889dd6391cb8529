// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.boss;

import java.util.List;

import org.bukkit.entity.Player;

public interface BossBar {
    String getTitle();
    void setTitle(String title);
    BarColor getColor();
    BarStyle getStyle();
    void addPlayer(Player player);
    void removePlayer(Player player);
    List<Player> getPlayers();
    void setProgress(double progress);
    void setVisible(boolean visible);
}
