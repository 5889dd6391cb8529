// Stand-in for a boss bar (part of the stand-in server): prints to each of its players when it
// is shown, changes or is hidden.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class StandInBossBar implements BossBar {
    private final StandInServer server;
    private String title;
    private final BarColor color;
    private final BarStyle style;
    private final List<Player> players = new ArrayList<>();
    private double progress = 1.0;
    private boolean visible = true;

    public StandInBossBar(StandInServer server, String title, BarColor color, BarStyle style) {
        this.server = server;
        this.title = title;
        this.color = color;
        this.style = style;
    }

    @Override
    public String getTitle() { return title; }

    @Override
    public void setTitle(String value) {
        title = value;
        players.forEach(p -> server.show(p, "boss bar title: " + value));
    }

    @Override
    public BarColor getColor() { return color; }

    @Override
    public BarStyle getStyle() { return style; }

    @Override
    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
            if (visible) {
                server.show(player, "boss bar shown: " + title + " (" + color + ", " + style + ", " + progress + ")");
            }
        }
    }

    @Override
    public void removePlayer(Player player) {
        if (players.remove(player) && visible) {
            server.show(player, "boss bar hidden: " + title);
        }
    }

    @Override
    public List<Player> getPlayers() { return new ArrayList<>(players); }

    /** From 0 to 1, as on Paper. */
    @Override
    public void setProgress(double value) {
        // NaN passes this check in this stub, unlike Paper, which rejects it because it requires
        // progress >= 0.0 and <= 1.0.
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + value + ")");
        }
        if (value != progress) {
            progress = value;
            players.forEach(p -> server.show(p, "boss bar progress: " + title + " " + value));
        }
    }

    @Override
    public void setVisible(boolean value) {
        if (value != visible) {
            visible = value;
            players.forEach(p -> server.show(p, "boss bar " + (value ? "shown: " : "hidden: ") + title));
        }
    }
}
