package com.wellalia.handler;

import com.wellalia.WellaLiaPlugin;
import com.wellalia.utils.TextFormatter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Handles boss bar display and management.
 */
public class BossBarHandler {
    /**
     * Holds one bar per player UUID. Showing the bar again hides the stored bar and replaces it.
     */
    private final Map<UUID, BossBar> playerBossBars = new HashMap<>();
    private final TextFormatter textFormatter = new TextFormatter();
    /**
     * These are the settings from the last setBossBar call. showBossBar reuses them for any player
     * it is called for.
     */
    private String currentTitle;
    private BarColor currentColor;
    private BarStyle currentStyle;
    private int currentTime;
    /**
     * The pending auto-clear of the last setBossBar call. A new call cancels it, so an earlier bar's
     * timer never clears a later bar.
     */
    private BukkitTask clearTask;

    /**
     * Sets the boss bar with the given title, color, style and time.
     * @param title The title to display
     * @param color The color of the boss bar
     * @param style The style of the boss bar
     * @param time The time to show the boss bar in seconds (0 = infinite)
     */
    public void setBossBar(String title, String color, String style, int time) {
        this.currentTitle = title;
        this.currentColor = getColor(color);
        this.currentStyle = getStyle(style);
        this.currentTime = time;

        // Show to all online players
        for (Player player : Bukkit.getOnlinePlayers()) {
            showBossBar(player);
        }

        if (clearTask != null) {
            clearTask.cancel();
        }
        // Auto-clear after time if > 0
        if (time > 0) {
            // After time seconds every stored bar is cleared. Example: 5 seconds is 100 ticks at
            // 20 ticks per second.
            clearTask = Bukkit.getScheduler().runTaskLater(WellaLiaPlugin.getInstance(), () -> {
                clearAll();
            }, time * 20L); // Convert seconds to ticks
        }
    }

    /**
     * Shows the boss bar for a specific player.
     * @param player The player
     */
    public void showBossBar(Player player) {
        // Nothing is shown until setBossBar has set a title.
        if (currentTitle == null) return;

        // A new bar is made for each player because the title is formatted for that player. The
        // player's earlier bar is cleared first, so bars never stack.
        clearBossBar(player);
        BossBar bossBar = Bukkit.createBossBar(
            textFormatter.format(currentTitle, player),
            currentColor,
            currentStyle
        );

        bossBar.addPlayer(player);
        // The bar starts full. When a time is set, animateBossBar drains it.
        bossBar.setProgress(1.0);

        // Store for later management
        playerBossBars.put(player.getUniqueId(), bossBar);

        // Animate progress if time > 0
        if (currentTime > 0) {
            animateBossBar(player, bossBar);
        }
    }

    /**
     * Animates the boss bar progress from full to empty.
     * @param player The player
     * @param bossBar The boss bar
     */
    private void animateBossBar(Player player, BossBar bossBar) {
        WellaLiaPlugin plugin = WellaLiaPlugin.getInstance();
        // Schedules currentTime + 1 tasks, one per second. Example: a time of 4 sets 1.0, 0.75,
        // 0.5, 0.25 and 0.0 at ticks 0, 20, 40, 60 and 80. This only runs when currentTime > 0, so
        // the division never divides by zero.
        for (int i = 0; i <= currentTime; i++) {
            int second = i;
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // Skips the update once the player has been removed from this bar, for example by
                // clearBossBar or clearAll.
                if (bossBar.getPlayers().contains(player)) {
                    // currentTime is read when the task runs, so a later setBossBar call changes
                    // the step size.
                    double progress = 1.0 - ((double) second / currentTime);
                    // Keeps progress at 0 or above, since a boss bar accepts only values from 0 to
                    // 1.
                    bossBar.setProgress(Math.max(0, progress));
                }
            }, second * 20L);
        }
    }

    /**
     * Puts a new title and progress on the bar shown to a player, as an animation frame does. A
     * player who is shown no bar is left as is.
     * @param player The player
     * @param title The title to display
     * @param progress The progress, from 0 to 1
     */
    public void showFrame(Player player, String title, double progress) {
        BossBar bossBar = playerBossBars.get(player.getUniqueId());
        if (bossBar != null) {
            bossBar.setTitle(textFormatter.format(title, player));
            bossBar.setProgress(progress);
        }
    }

    /**
     * Clears the boss bar for a specific player.
     * @param player The player
     */
    public void clearBossBar(Player player) {
        // Does nothing if no bar is stored for this player.
        BossBar bossBar = playerBossBars.remove(player.getUniqueId());
        if (bossBar != null) {
            bossBar.removePlayer(player);
            bossBar.setVisible(false);
        }
    }

    /**
     * Clears all boss bars.
     */
    public void clearAll() {
        // Bars of players who are offline are dropped without removal. The settings are kept, so a
        // later showBossBar shows the bar again.
        for (Map.Entry<UUID, BossBar> entry : playerBossBars.entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player != null) {
                entry.getValue().removePlayer(player);
            }
        }
        playerBossBars.clear();
    }

    /**
     * Converts a color string to BarColor.
     * @param color The color string
     * @return The BarColor
     */
    private BarColor getColor(String color) {
        // Matching ignores case, and unknown names fall back to purple. The color must not be
        // null.
        switch (color.toLowerCase()) {
            case "blue": return BarColor.BLUE;
            case "green": return BarColor.GREEN;
            case "pink": return BarColor.PINK;
            case "purple": return BarColor.PURPLE;
            case "red": return BarColor.RED;
            case "yellow": return BarColor.YELLOW;
            default: return BarColor.PURPLE;
        }
    }

    /**
     * Converts a style string to BarStyle.
     * @param style The style string
     * @return The BarStyle
     */
    private BarStyle getStyle(String style) {
        // Matching ignores case, and unknown names fall back to solid. The style must not be null.
        switch (style.toLowerCase()) {
            case "solid": return BarStyle.SOLID;
            case "segmented_6": return BarStyle.SEGMENTED_6;
            case "segmented_10": return BarStyle.SEGMENTED_10;
            case "segmented_12": return BarStyle.SEGMENTED_12;
            case "segmented_20": return BarStyle.SEGMENTED_20;
            default: return BarStyle.SOLID;
        }
    }
}
