package com.wellalia.handler;

import com.wellalia.WellaLiaPlugin;
import com.wellalia.utils.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Handles sidebar scoreboard display and management.
 */
public class ScoreboardHandler {
    private final Map<UUID, Scoreboard> playerScoreboards = new HashMap<>();
    private final WellaLiaPlugin plugin = WellaLiaPlugin.getInstance();
    private final TextFormatter textFormatter = new TextFormatter();
    private String currentTitle;
    private List<String> currentLines;

    /**
     * Sets the scoreboard with the given title and lines.
     * @param title The title to display
     * @param lines The lines to display
     */
    public void setScoreboard(String title, List<String> lines) {
        this.currentTitle = title;
        // A copy is stored, so later changes to the caller's list do not change the lines shown.
        this.currentLines = new ArrayList<>(lines);

        // Show to all online players
        for (Player player : Bukkit.getOnlinePlayers()) {
            showScoreboard(player);
        }
    }

    /**
     * Shows the scoreboard for a specific player.
     * @param player The player
     */
    public void showScoreboard(Player player) {
        // Nothing is shown until setScoreboard has run.
        if (currentTitle == null || currentLines == null) {
            return;
        }

        ScoreboardManager manager = Bukkit.getScoreboardManager();
        // Each player gets a new board because the title and lines are formatted for that player.
        Scoreboard board = manager.getNewScoreboard();

        // The "dummy" criterion means scores change only when code sets them.
        Objective obj = board.registerNewObjective("wellalia", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        // Format title
        String title = textFormatter.format(currentTitle, player);
        obj.setDisplayName(title);

        // Add lines from top to bottom, each cut to at most 40 characters. Each entry holds one
        // score, so a line equal to an earlier one gets an invisible §r added until it differs.
        int score = currentLines.size();
        Set<String> entries = new HashSet<>();
        for (String line : currentLines) {
            String formattedLine = textFormatter.format(line, player);
            if (formattedLine.length() > 40) {
                formattedLine = formattedLine.substring(0, 40);
            }
            while (!entries.add(formattedLine)) {
                formattedLine += "§r";
            }
            obj.getScore(formattedLine).setScore(score);
            score--;
        }

        // Show to player
        player.setScoreboard(board);
        playerScoreboards.put(player.getUniqueId(), board);
    }

    /**
     * Puts a new title on the sidebar shown to a player, as an animation frame does. The lines
     * stay, and a player who is shown no sidebar is left as is.
     * @param player The player
     * @param title The title to display
     */
    public void showFrame(Player player, String title) {
        Scoreboard board = playerScoreboards.get(player.getUniqueId());
        if (board != null) {
            board.getObjective(DisplaySlot.SIDEBAR).setDisplayName(textFormatter.format(title, player));
        }
    }

    /**
     * Clears the scoreboard for a specific player.
     * @param player The player
     */
    public void clearScoreboard(Player player) {
        // The player gets a fresh empty board instead of the sidebar board.
        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        playerScoreboards.remove(player.getUniqueId());
    }

    /**
     * Clears all scoreboards.
     */
    public void clearAll() {
        // Only online players are cleared. The title and lines are kept for later showScoreboard
        // calls.
        for (Player player : Bukkit.getOnlinePlayers()) {
            clearScoreboard(player);
        }
    }
}
