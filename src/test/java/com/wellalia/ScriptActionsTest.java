/*
 * Each script action is run the same way: runAsSteve writes the lines as the body of the /t script
 * command, reloads, and has Steve type /t. Each test then reads the console lines printed since
 * that call and checks Steve's state through his Bukkit player object. Every test starts a fresh
 * server with Steve joined. An action that is given bad input is checked by the error it prints
 * and by what it leaves unchanged. Delays are checked by advancing the server tick by tick, and
 * the HTTP test polls the output until the replies appear.
 */
package com.wellalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;
import com.wellalia.gui.GuiMenu;

/** Each group of script action lines, run by Steve through a script command. */
class ScriptActionsTest extends ServerTest {
    /**
     * Looked up afresh before each test; playerStats kicks him, so he is offline at its end.
     */
    Player steve;

    @BeforeEach
    void startWithSteve() {
        start();
        run("join Steve");
        steve = Bukkit.getPlayer("Steve");
    }

    /**
     * Counts the lines printed since the latest run() call that contain text, so after runAsSteve
     * it sees only that script run. Used where assertShown would also pass on a duplicate or an
     * extra line.
     */
    long count(String text) {
        return out().stream().filter(line -> line.contains(text)).count();
    }

    @Test
    void items() throws Exception {
        // The unknown item name gives nothing, which is why slot 1 stays empty below.
        runAsSteve("give player 5 diamond", "take player 2 diamond", "give player 1 no_such_item");
        assertShown("[Steve] gets 5 x DIAMOND", "[Steve] loses 2 x DIAMOND");
        // 5 given minus 2 taken leaves one stack of 3 in the first slot.
        assertEquals(3, steve.getInventory().getItem(0).getAmount());
        assertNull(steve.getInventory().getItem(1));
        runAsSteve("clear_inventory");
        assertShown("[Steve] inventory cleared");
        assertTrue(Arrays.stream(steve.getInventory().getContents()).allMatch(Objects::isNull));
    }

    @Test
    void potionEffects() throws Exception {
        // Durations are in seconds, so 10 becomes 200 ticks and 5 becomes 100. A missing amplifier
        // means 0, and the unknown effect adds nothing, hence only two effects are added.
        runAsSteve("effect player speed 10 1", "effect player jump_boost 5", "effect player no_such 5",
                "remove_effect player speed");
        assertShown("effect added: SPEED 200 ticks, amplifier 1", "effect added: JUMP_BOOST 100 ticks, amplifier 0",
                "effect removed: SPEED");
        assertEquals(2, count("effect added"));
        // Jump boost is what is left after speed was removed, and clear_effects then reports
        // removing it.
        assertEquals(1, steve.getActivePotionEffects().size());
        runAsSteve("clear_effects");
        assertShown("effect removed: JUMP_BOOST");
        assertTrue(steve.getActivePotionEffects().isEmpty());
    }

    @Test
    void messages() throws Exception {
        // Alex joins so that the broadcast can be seen reaching both players.
        run("join Alex");
        // %player% and %world% are filled in and &-codes become section signs. The last title has
        // a non-numeric fade-in, so it fails with the script error and no second title is shown.
        runAsSteve("send player &aHi  %player% in %world%", "broadcast all: &eNews from %player%",
                "title player &6Big &7small 10 40 10", "actionbar player &bHP %player_health%",
                "sound player entity_player_levelup 1 2", "title player a b soon 40 10");
        assertShown("[Steve] message: §aHi  Steve in world", "[Alex] message: §eNews from Steve",
                "[Steve] message: §eNews from Steve", "[Steve] title: §6Big / §7small (10, 40, 10 ticks)",
                "[Steve] action bar: §bHP 20", "[Steve] hears sound ENTITY_PLAYER_LEVELUP (volume 1.0, pitch 2.0)",
                "[Steve] message: §cScript hatası");
        assertEquals(1, count("title:"));
    }

    @Test
    void playerStats() throws Exception {
        // max_health 40 comes first so that heal later fills health to 40. Walk and fly speed are
        // given in tenths and xp in percent of the bar, so 50 gives 0.5. The non-numeric health
        // fails with the script error.
        runAsSteve("set player max_health 40", "set player health 30", "set player food 5", "set player level 3",
                "set player xp 50", "set player walk_speed 3", "set player fly_speed 2", "set player health lots",
                "heal", "feed", "gamemode creative", "kick player &cBye %player%");
        assertShown("health: 30.0", "food: 5", "[Steve] message: §cScript hatası", "[Steve] kicked: §cBye Steve");
        assertEquals(40, steve.getHealth());
        assertEquals(40, steve.getMaxHealth());
        // feed overrides the earlier food 5, setting food and saturation to 20.
        assertEquals(20, steve.getFoodLevel());
        assertEquals(20f, steve.getSaturation());
        assertEquals(3, steve.getLevel());
        assertEquals(0.5f, steve.getExp());
        assertEquals(0.3f, steve.getWalkSpeed());
        assertEquals(0.2f, steve.getFlySpeed());
        assertEquals(GameMode.CREATIVE, steve.getGameMode());
        // The kick is the last line, so Steve is offline after it.
        assertFalse(steve.isOnline());
    }

    @Test
    void world() throws Exception {
        // The unknown world nowhere teleports nothing, so only two teleports are counted. The
        // particle appears at Steve's new spot, and spawn uses the spawn point of world_nether,
        // where he now is.
        runAsSteve("teleport player nowhere 1 2 3", "teleport player world_nether 10 70 -5",
                "particle player flame 10 0.5 0.5 0.5", "particle player no_such 10 0.5 0.5 0.5", "spawn");
        assertShown("[Steve] teleported to world_nether 10.0 70.0 -5.0",
                "[Steve] sees particle FLAME x10 at world_nether 10.0 70.0 -5.0 (offset 0.5, 0.5, 0.5",
                "[Steve] teleported to world_nether 0.5 64.0 0.5");
        assertEquals(2, count("teleported to"));
        assertEquals(1, count("particle FLAME"));
        assertEquals("world_nether 0.5 64.0 0.5", steve.getLocation().toString());
    }

    @Test
    void persistentData() throws Exception {
        // Steve quits and rejoins after the value is set, so the read below shows that it outlived
        // his session.
        runAsSteve("nbt_set player coins 5");
        assertShown("[Steve] message: §aNBT set: coins = 5");
        run("quit Steve", "join Steve");
        // After removal the read prints null, and reading item data with an empty main hand prints
        // a message instead. The first nbt_item_set hands Steve one diamond; the capitalised key
        // fails with the script error and gives no second one.
        runAsSteve("nbt_get player coins", "nbt_remove player coins", "nbt_get player coins", "nbt_item_get owner",
                "nbt_item_set diamond owner steve", "nbt_item_get owner", "nbt_item_set diamond Owner steve");
        assertShown("§6coins§7: §e5", "§aRemoved NBT: coins", "§6coins§7: §enull", "Main hand boş",
                "§aItem NBT set: owner = steve", "§6owner§7: §esteve", "[Steve] message: §cScript hatası");
        assertEquals(1, count("gets 1 x DIAMOND"));
        assertNull(steve.getInventory().getItem(1));
    }

    @Test
    void cooldowns() throws Exception {
        String check = "cooldown check kit 60 &cWait {time}s";
        runAsSteve(check, "send player got it");
        // On this second run the cooldown is active: {time} becomes the 60 seconds left, and the
        // failed check stops the rest of the block.
        run("Steve /t");
        assertShown("[Steve] message: §cWait 60s");
        assertNotShown("got it");
        // Removing the kit cooldown lets the same check pass again and start the cooldown afresh,
        // as the last assertion shows. The non-numeric duration fails with the script error.
        runAsSteve("set_cooldown daily 30", "remove_cooldown kit", check, "set_cooldown daily soon");
        assertShown("§aCooldown set for daily: 30 seconds.", "§aCooldown removed for kit", "[Steve] message: §cScript hatası");
        assertNotShown("Wait");
        assertTrue(WellaLiaPlugin.getInstance().getCooldownManager().isOnCooldown(steve, "kit"));
    }

    @Test
    void gui() throws Exception {
        GuiMenu menu = new GuiMenu("shop", "Shop", 1);
        menu.setButton(4, new ItemStack(Material.EMERALD), "buy");
        WellaLiaPlugin.getInstance().getGuiManager().registerMenu(menu);
        script("buy.fs", "command /buy:", "    send player bought", "    gui close");
        // The unknown menu id opens nothing, so only one inventory is counted.
        runAsSteve("gui open no_such", "gui open shop");
        assertShown("[Steve] opens inventory \"Shop\": 4=1 x EMERALD");
        assertEquals(1, count("opens inventory"));
        // Clicking the empty slot 0 does nothing. Slot 4 runs /buy once, which sends bought and
        // closes the menu without giving Steve the emerald.
        run("click Steve 0", "click Steve 4");
        assertShown("[Steve] message: bought", "[Steve] closes inventory \"Shop\"");
        assertEquals(1, count("bought"));
        assertNotShown("gets");
    }

    @Test
    void database() throws Exception {
        String url = "jdbc:sqlite:" + new File(folder, "test.db").getAbsolutePath();
        // The first query runs before connect and must fail. After that, the single INSERT of two
        // value rows reports 2 updated rows, and the select returns both.
        runAsSteve("db query SELECT 1", "db connect " + url + " u p", "db update CREATE TABLE t (n INTEGER)",
                "db update INSERT INTO t VALUES (1), (2)", "db query SELECT * FROM t", "db close");
        assertShown("[Steve] message: §cQuery Error: Database is not connected", "§aDatabase connected!",
                "§aUpdated 2 rows", "§aQuery returned 2 rows", "§aDatabase closed!");
        assertEquals(1, count("Query Error"));
    }

    @Test
    void http() throws Exception {
        // Port 0 takes any free local port. The handler echoes the request body back, or answers
        // pong when the body is empty.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            byte[] sent = exchange.getRequestBody().readAllBytes();
            byte[] reply = sent.length > 0 ? sent : "pong".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        web.start();
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/";
            // Port 1 has no listener, and that failure is reported as HTTP Error: 500; the POST
            // body keeps its double space.
            runAsSteve("http get " + url, "http post " + url + " hello  there", "http get http://127.0.0.1:1/");
            // Polls up to 50 times 100 ms, 5 seconds, until all three HTTP lines are printed.
            for (int i = 0; i < 50 && count("HTTP") < 3; i++) {
                Thread.sleep(100);
            }
            assertShown("[Steve] message: §aHTTP GET: pong", "[Steve] message: §aHTTP POST: hello  there",
                    "[Steve] message: §cHTTP Error: 500");
        } finally {
            web.stop(0);
        }
    }

    @Test
    void delay() throws Exception {
        // The non-numeric delay is passed over, so two is sent at once; delay 20 holds three back
        // for 20 ticks.
        runAsSteve("send player one", "delay soon", "send player two", "delay 20", "send player three");
        assertShown("message: one", "message: two");
        server.tick(19);
        assertNotShown("three");
        server.tick(1);
        assertShown("message: three");
        // In this second run Steve quits before the 20 ticks pass, and three is never sent.
        run("Steve /t", "quit Steve");
        server.tick(20);
        assertShown("message: two");
        assertNotShown("three");
    }
}
