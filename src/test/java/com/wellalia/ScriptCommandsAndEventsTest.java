/*
 * These tests write .fs scripts into the plug-in's scripts folder and start the server. Console
 * lines then drive players, and the printed output shows which script command, player event block
 * or custom event block ran. Reloading, either through fs reload or by the file watcher noticing a
 * changed file, is checked to swap in the current lines. changeIsReloadedWithin rewrites a.fs and
 * bumps its modification time until the watcher reports the change, then advances one tick for the
 * reload to finish.
 */
package com.wellalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.junit.jupiter.api.Test;

import com.wellalia.events.CustomEvent;

/** Script commands, script events and auto-reload. */
class ScriptCommandsAndEventsTest extends ServerTest {

    @Test
    void scriptCommandRunsItsCurrentLinesAfterReload() throws Exception {
        script("heal.fs", "command /heal:", "    heal", "    send player &aHealed!");
        script("feed.fs", "command /feed:", "    send player fed");
        start();
        run("join Steve", "damage Steve 5", "Steve /heal", "Steve /feed");
        assertShown("[Steve] health: 20.0", "[Steve] message: §aHealed!", "[Steve] message: fed");

        // Rewrites heal.fs so that after the reload /heal only sends the new text; a single Healed
        // line shows the old lines are gone.
        script("heal.fs", "command /heal:", "    send player &bHealed again");
        run("console fs reload", "Steve /heal");
        assertShown("[Steve] message: §bHealed again");
        assertEquals(1, out().stream().filter(line -> line.contains("Healed")).count());
        // Distinct command objects: the reload leaves one heal command registered, however many
        // labels map to it.
        assertEquals(1, Bukkit.getCommandMap().getKnownCommands().values().stream()
                .filter(command -> command.getName().equals("heal")).distinct().count());
    }

    @Test
    void eachEventRunsItsBlock() throws Exception {
        List<String> events = List.of("join", "chat", "interact", "move", "damage", "pick up item", "death",
                "toggle sneak", "toggle sprint", "food change", "teleport", "changed world", "drop item",
                "item consume", "exp change", "quit");
        for (String event : events) {
            // File names swap spaces for underscores, while the event header keeps the spaced
            // form.
            script(event.replace(' ', '_') + ".fs", "on player " + event + ":", "    send player ran " + event);
        }
        script("custom.fs", "on custom region enter:", "    send player ran region enter");
        start();
        run("join Steve", "Steve hello", "interact Steve", "move Steve 9 64 9", "damage Steve 1",
                "pickup Steve diamond", "death Steve", "sneak Steve", "sprint Steve", "food Steve 10",
                "teleport Steve 1 70 1", "world Steve world_nether", "drop Steve", "consume Steve", "exp Steve 5");
        // The custom event named Region Enter reaches the block written as region enter.
        Bukkit.getPluginManager().callEvent(new CustomEvent(Bukkit.getPlayer("Steve"), "Region Enter"));
        server.tick(1);
        // Called on the server directly so the mark set by the run above stays put, and the checks
        // below cover every event from the join on.
        server.run("quit Steve");
        for (String event : events) {
            assertShown("[Steve] message: ran " + event);
        }
        assertShown("[Steve] message: ran region enter");
    }

    @Test
    void moveInOneBlockCancelledEventAndDeletedFileRunNothing() throws Exception {
        script("move.fs", "on player move:", "    send player ran move");
        script("sneak.fs", "on player toggle sneak:", "    send player ran sneak");
        start();
        // Cancels every sneak toggle, so the script's sneak block must print nothing.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOW)
            public void cancel(PlayerToggleSneakEvent event) {
                event.setCancelled(true);
            }
        }, WellaLiaPlugin.getInstance());
        // This move stays within one block, so no move block runs.
        run("join Steve", "move Steve 0.9 65 0.1", "sneak Steve");
        assertShown("[Steve] moved to world 0.9 65.0 0.1");
        assertNotShown("ran");
        assertNotShown("sneaking");

        // Deleting move.fs and reloading drops its block, so even a move to another block runs
        // nothing.
        assertTrue(new File(scripts(), "move.fs").delete());
        run("console fs reload", "move Steve 30 64 30");
        assertShown("WellaLia reloaded!", "[Steve] moved to world 30.0 64.0 30.0");
        assertNotShown("ran move");
    }

    @Test
    void changedFileReloadsByItself() throws Exception {
        script("a.fs", "on player interact:", "    send player one");
        start();
        run("join Steve");
        // Auto-reload is on by default, so the watcher must load the rewritten a.fs within 6
        // seconds, and interacting then sends two.
        assertTrue(changeIsReloadedWithin(6000));
        run("interact Steve");
        assertShown("[Steve] message: two");
    }

    @Test
    void noAutoReloadWhenOff() throws Exception {
        script("a.fs", "on player interact:", "    send player one");
        Files.writeString(new File(folder, "plugins/WellaLia/config.yml").toPath(), "auto-reload: false\n");
        start();
        run("join Steve");
        // With auto-reload off in config.yml, no change is detected within 2.5 seconds, and the
        // old line still runs.
        assertFalse(changeIsReloadedWithin(2500));
        run("interact Steve");
        assertShown("[Steve] message: one");
    }

    /**
     * Rewrites a.fs to send two and returns whether the change is detected and then loaded within
     * millis.
     */
    private boolean changeIsReloadedWithin(long millis) throws Exception {
        File file = new File(scripts(), "a.fs");
        Files.write(file.toPath(), List.of("on player interact:", "    send player two"));
        long time = file.lastModified();
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(200)) {
            // Pushes the timestamp a second further on each 200 ms pass, so the file keeps looking
            // newer to a watcher comparing times.
            file.setLastModified(time += 1000);
            if (out().stream().anyMatch(line -> line.contains("Detected change"))) {
                // The reload waits for the server thread's next tick.
                Thread.sleep(300);
                // The load has not happened before the tick; the single tick below then has to
                // complete it.
                assertNotShown("Successfully loaded");
                server.tick(1);
                return out().stream().anyMatch(line -> line.contains("Successfully loaded"));
            }
        }
        return false;
    }
}
