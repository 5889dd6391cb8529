// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Unlike Paper's Player, this one does not extend OfflinePlayer, so methods such as
 * hasPlayedBefore cannot be called on it.
 */
public interface Player extends HumanEntity {
    boolean isOnline();
    void kickPlayer(String message);
    boolean performCommand(String command);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void sendActionBar(String message);
    void playSound(Location location, Sound sound, float volume, float pitch);
    int getLevel();
    void setLevel(int level);
    float getExp();
    void setExp(float exp);
    void giveExp(int amount);
    float getWalkSpeed();
    void setWalkSpeed(float value);
    float getFlySpeed();
    void setFlySpeed(float value);
    boolean getAllowFlight();
    void setAllowFlight(boolean flight);
    boolean isFlying();
    void setFlying(boolean value);
    boolean isSneaking();
    boolean isSprinting();
    int getPing();
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    void setPlayerListHeaderFooter(String header, String footer);
    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
