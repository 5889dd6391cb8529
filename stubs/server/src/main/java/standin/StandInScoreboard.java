// Stand-in for a scoreboard (part of the stand-in server): objectives with their scores; it
// prints as its sidebar, title and lines from the highest score down, and shows a new title to the
// players who see it.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class StandInScoreboard implements Scoreboard {
    private final StandInServer server;
    private final List<Obj> objectives = new ArrayList<>();

    public StandInScoreboard(StandInServer server) {
        this.server = server;
    }

    @Override
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.stream().anyMatch(o -> o.name.equals(name))) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Obj objective = new Obj(name);
        objectives.add(objective);
        return objective;
    }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        return objectives.stream().filter(o -> o.slot == slot).findFirst().orElse(null);
    }

    @Override
    public String toString() {
        Obj sidebar = (Obj) getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            return "(no sidebar)";
        }
        return sidebar.displayName + " | " + sidebar.scores.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(Map.Entry::getKey).collect(Collectors.joining(" | "));
    }

    private final class Obj implements Objective {
        private final String name;
        private final Map<String, Integer> scores = new LinkedHashMap<>();
        private String displayName;
        private DisplaySlot slot;

        private Obj(String name) {
            this.name = name;
            this.displayName = name;
        }

        @Override
        public String getName() { return name; }

        @Override
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
            server.getOnlinePlayers().stream().filter(p -> p.getScoreboard() == StandInScoreboard.this)
                    .forEach(p -> server.show(p, "scoreboard: " + StandInScoreboard.this));
        }

        /**
         * In this stub several objectives may hold the same slot, and getObjective gives the first
         * one registered; in Bukkit, setting an objective's slot takes that slot away from the
         * objective that had it.
         */
        @Override
        public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }

        @Override
        public Score getScore(String entry) {
            return score -> scores.put(entry, score);
        }
    }
}
