/*
 * Starts a test server through ServerTest and checks script features end to end by matching lines
 * of the recorded output. One test installs a small addon plugin that depends on WellaLia; the
 * others check placeholder expansion and the scoreboard, boss bar and tab displays across reload,
 * join and server ticks.
 */
package com.wellalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import com.wellalia.api.WellaLiaAddon;

/** Addons, PlaceholderAPI, and scoreboard, boss bar and tab scripts. */
class AddonsAndDisplaysTest extends ServerTest {

    /**
     * Loaded as its own plugin from the plugin.yml written in the first test; each handler gets
     * its arguments as strings, so "function double 21" parses 21 and returns 42.
     */
    public static class Addon extends WellaLiaAddon {
        @Override
        public void onAddonEnable() {
            registerFunction("double", (player, args) -> Integer.parseInt(args[0]) * 2);
            registerCondition("named", (player, args) -> player.getName().equals(args[0]));
            registerEffect("wound", (player, args) -> player.setHealth(Double.parseDouble(args[0])));
        }

        @Override
        public void onAddonDisable() {
        }

        @Override
        public String getAddonName() {
            return "TestAddon";
        }
    }

    @Test
    void addonFunctionConditionAndEffectRunFromScripts() throws Exception {
        File addon = new File(folder, "addon");
        addon.mkdirs();
        // The depend entry has the server enable WellaLia before the addon, whose registrations
        // need it.
        Files.writeString(new File(addon, "plugin.yml").toPath(), "name: TestAddon\nversion: 1\nmain: "
                + Addon.class.getName() + "\ndepend: [WellaLia]\n");
        start("1.21.4", true, addon);
        assertShown("TestAddon §7has been successfully linked.");
        run("join Steve");
        // Only Steve has joined, so "named Alex" gives false, and wound sets health straight to 7.
        runAsSteve("function double 21", "condition named Steve", "condition named Alex", "custom_effect wound 7");
        assertShown("[Steve] message: §aResult: §e42", "[Steve] message: §aCondition result: §etrue",
                "[Steve] message: §aCondition result: §efalse", "[Steve] health: 7.0");
    }

    @Test
    void placeholderApiResolvesPlaceholders() throws Exception {
        start();
        run("join Steve");
        runAsSteve("send player %player_uuid%");
        assertShown("[Steve] message: " + Bukkit.getPlayer("Steve").getUniqueId());
    }

    @Test
    void withoutPlaceholderApiTextIsUnchanged() throws Exception {
        // Here the same send line leaves %player_uuid% exactly as typed, while the plugin still
        // enables.
        start("1.21.4", false);
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("WellaLia"));
        run("join Steve");
        runAsSteve("send player %player_uuid%");
        assertShown("[Steve] message: %player_uuid%");
    }

    @Test
    void displaysShowOnLoadAndJoinAndBarDrains() throws Exception {
        start();
        run("join Steve");
        // The last two lines are both &r, and the expected board shows the second as §r§r, so
        // identical lines are made distinct to appear separately.
        script("board.fs", "scoreboard main:", "    title &6My Server", "    line &7Name: %player%", "    line &r", "    line &r");
        script("bar.fs", "bossbar event:", "    title &cXP", "    color red", "    style segmented_10", "    time 2");
        script("tab.fs", "tab:", "    header &6Welcome %player%", "    footer &7Online: %online%");
        run("console fs reload");
        assertShown("[Steve] scoreboard: §6My Server | §7Name: Steve | §r | §r§r", "[Steve] boss bar shown: §cXP (RED, SEGMENTED_10, 1.0)",
                "[Steve] tab header: §6Welcome Steve | footer: §7Online: 1");
        server.tick(10);
        run("join Alex");
        // A player joining while the bar runs still gets all three displays, and %online% now
        // counts 2.
        assertShown("[Alex] scoreboard: §6My Server | §7Name: Alex", "[Alex] boss bar shown: §cXP (RED",
                "[Alex] tab header: §6Welcome Alex | footer: §7Online: 2");

        run("console fs reload");
        // A reload hides the running bar once and shows it once again, so its time starts over.
        assertEquals(1, count("[Steve] boss bar hidden"));
        assertEquals(1, count("[Steve] boss bar shown"));
        run();
        // time 2 spans 40 ticks from the reload: after 39 the bar has reached 0.5 and is still
        // shown, and the 40th tick brings 0.0 and hides it for both players.
        server.tick(39);
        assertShown("[Steve] boss bar progress: §cXP 0.5");
        assertNotShown("hidden");
        server.tick(1);
        assertShown("[Steve] boss bar progress: §cXP 0.0", "[Steve] boss bar hidden: §cXP", "[Alex] boss bar hidden: §cXP");
    }

    @Test
    void unknownFunctionShowsNothingAndUnknownColourIsPurple() throws Exception {
        start();
        run("join Steve");
        // teal is not a boss bar colour, so the bar falls back to PURPLE, with SOLID style and
        // full progress when style and time are not given.
        script("bar.fs", "bossbar event:", "    title Bar", "    color teal");
        script("other.fs", "bossbar other:", "    title Other");
        // An unknown function prints no Result line, yet the next line still runs.
        runAsSteve("function missing 1", "send player done");
        assertShown("[Steve] boss bar shown: Bar (PURPLE, SOLID, 1.0)", "[Steve] message: done");
        // Every show but the latest is matched by a hide, so loading a second bossbar script
        // leaves Steve with one bar on screen.
        assertEquals(count("[Steve] boss bar shown") - 1, count("[Steve] boss bar hidden"));
        assertNotShown("Result");
    }

    private long count(String text) {
        return out().stream().filter(line -> line.contains(text)).count();
    }
}
