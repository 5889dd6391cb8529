/*
 * Starts the plug-in and checks four things: its first start-up, its refusal of an unsupported
 * version, the /fs and /wellalia commands with and without operator rights, and its shutdown while
 * a player is online.
 */
package com.wellalia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Start, /fs and /wellalia, and stop. */
class StartAndReloadTest extends ServerTest {

    @Test
    void firstStartWritesDefaultsAndWelcomesJoiningPlayer() {
        start();
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("WellaLia"));
        assertTrue(new File(folder, "plugins/WellaLia/config.yml").isFile());
        // A first start writes config.yml and a default welcome.fs. That file's join block greets
        // the joining player and tells everyone online.
        assertTrue(new File(scripts(), "welcome.fs").isFile());
        run("join Alex", "join Steve");
        assertShown("[Steve] message: §aWelcome to our server!", "[Alex] message: §eSteve has joined the game.",
                "[Steve] message: §eSteve has joined the game.");
    }

    @Test
    void refusesMinecraft117() {
        start("1.17.1", true);
        assertTrue(server.getOutput().stream().anyMatch(line -> line.contains("WellaLia does NOT support version 1.17.1!")));
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("WellaLia"));
    }

    @Test
    void helpReloadAndErrors() throws Exception {
        start();
        run("join Steve", "Steve /fs", "Steve /wellalia help");
        // Both /fs and /wellalia help print the help header.
        assertTrue(out().stream().filter(line -> line.contains("=== WellaLia Help ===")).count() == 2);

        script("hi.fs", "command /hi:", "    send player hello");
        // Steve is not an operator yet, so the reload is refused and /hi is never registered.
        run("Steve /fs reload", "Steve /hi");
        assertShown("You don't have permission!");
        assertNotShown("hello");

        run("op Steve", "Steve /fs reload", "Steve /hi");
        assertShown("WellaLia reloaded!", "[Steve] message: hello");

        run("Steve /fs what");
        assertShown("Unknown command. Use /fs help");
    }

    @Test
    void stopDisablesThePluginWhileThePlayersAreOnline() throws IOException {
        script("bar.fs", "bossbar b:", "    title Bar");
        script("quit.fs", "on player quit:", "    broadcast server: gone %player%");
        start();
        run("join Steve");
        // Stopping with Steve online hides the boss bar before the shutdown message and runs no
        // quit block.
        server.stop();
        List<String> out = out();
        assertTrue(out.indexOf("[Steve] boss bar hidden: Bar") >= 0);
        assertTrue(out.indexOf("[Steve] boss bar hidden: Bar") < out.indexOf("[INFO] [WellaLia] WellaLia shut down!"));
        assertNotShown("gone Steve");
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("WellaLia"));
        // The server is already stopped, so the AfterEach hook must not stop it again.
        server = null;
    }
}
