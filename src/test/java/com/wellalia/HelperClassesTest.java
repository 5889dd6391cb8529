/*
 * Builds each helper class directly with new once a server and players exist, calls it, and checks
 * the result through player and world state and through recorded output lines. The join helper
 * starts the server on first use, and count tallies output lines containing a text. The tests pin
 * down cooldown and kit rules, clamping of health, food and speeds, trail and animation timing,
 * teleport requests, and how variables and tags store and parse their values.
 */
package com.wellalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import com.wellalia.commands.HelpCommand;
import com.wellalia.cooldown.CooldownCommand;
import com.wellalia.handler.ScriptEventListener;
import com.wellalia.manager.AnimationScheduler;
import com.wellalia.manager.CombatManager;
import com.wellalia.manager.KitManager;
import com.wellalia.manager.ParticleManager;
import com.wellalia.manager.PlayerManager;
import com.wellalia.nbt.NBTHelper;
import com.wellalia.parser.CommandParser;
import com.wellalia.parser.EventParser;
import com.wellalia.utils.EffectApplier;
import com.wellalia.utils.EntityUtils;
import com.wellalia.utils.MessageSender;
import com.wellalia.utils.PermissionChecker;
import com.wellalia.utils.TeleportManager;
import com.wellalia.variable.VariableManager;

/** The public helper classes, each built by a caller once WellaLia is enabled. */
class HelperClassesTest extends ServerTest {

    /**
     * Starts the server only when none is running yet, so a test can begin by joining players
     * without calling start.
     */
    Player join(String name) {
        if (server == null) {
            start();
        }
        run("join " + name);
        return Bukkit.getPlayer(name);
    }

    long count(String text) {
        return out().stream().filter(line -> line.contains(text)).count();
    }

    @Test
    void kitGivesItsItemsAndKeepsCooldowns() throws Exception {
        Player steve = join("Steve");
        File kits = new File(folder, "plugins/WellaLia/kits");
        kits.mkdirs();
        // Each list entry is a serialized ItemStack; the first sets amount 2, the second leaves it
        // out and so gives 1.
        String stack = "- ==: org.bukkit.inventory.ItemStack\n  v: 3953\n  type: ";
        Files.writeString(new File(kits, "starter.yml").toPath(), "items:\n" + stack + "DIAMOND\n  amount: 2\n" + stack + "BREAD\n");
        KitManager kit = new KitManager();
        run();
        // Kit names match in any case, so Starter and starter both give the kit and none gives
        // nothing: two deliveries of each item, with the diamonds stacking to 4 in slot 0.
        kit.giveKit(steve, "Starter");
        kit.giveKit(steve, "starter");
        kit.giveKit(steve, "none");
        assertEquals(2, count("[Steve] gets 2 x DIAMOND"));
        assertEquals(2, count("[Steve] gets 1 x BREAD"));
        assertEquals("4 x DIAMOND", steve.getInventory().getItem(0).toString());
        assertEquals("2 x BREAD", steve.getInventory().getItem(1).toString());

        // The last argument is the cooldown length in seconds: before setCooldown there is none,
        // afterwards 60 seconds still hold whatever the name's case, and a length of 0 has already
        // passed.
        assertFalse(kit.hasCooldown(steve, "starter", 60));
        kit.setCooldown(steve, "starter");
        assertTrue(kit.hasCooldown(steve, "Starter", 60));
        assertFalse(kit.hasCooldown(steve, "starter", 0));
    }

    @Test
    void combatTagsAttackerAndDamages() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        CombatManager combat = new CombatManager();
        assertFalse(combat.isInCombat(steve));
        // tag marks steve as in combat with alex as last attacker; resetCombat clears both.
        combat.tag(steve, alex);
        assertTrue(combat.isInCombat(steve));
        assertSame(alex, combat.getLastAttacker(steve));
        combat.resetCombat(steve);
        assertFalse(combat.isInCombat(steve));
        assertNull(combat.getLastAttacker(steve));

        // Health starts at 20: 5 damage leaves 15, and 30 more stops at 0 rather than going below.
        combat.damagePlayer(steve, 5);
        assertEquals(15, steve.getHealth());
        combat.damagePlayer(steve, 30);
        assertEquals(0, steve.getHealth());

        // Swords and tridents count as weapons; bread does not, and a null item is accepted and
        // gives false.
        assertTrue(combat.isWeapon(new ItemStack(Material.IRON_SWORD)) && combat.isWeapon(new ItemStack(Material.TRIDENT)));
        assertFalse(combat.isWeapon(new ItemStack(Material.BREAD)) || combat.isWeapon(null));
    }

    @Test
    void playerManagerChangesThePlayer() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        PlayerManager players = new PlayerManager();
        run("damage Steve 6", "food Steve 2");
        steve.setFireTicks(60);
        // heal restores both health and food to 20 and puts the fire out.
        players.heal(steve);
        assertEquals(20, steve.getHealth());
        assertEquals(20, steve.getFoodLevel());
        assertEquals(0, steve.getFireTicks());

        run("food Steve 5");
        // feed adds to food and caps at 20: 5 + 10 = 15, then 15 + 10 = 25 becomes 20, with
        // saturation ending at 10.
        players.feed(steve, 10);
        assertEquals(15, steve.getFoodLevel());
        players.feed(steve, 10);
        assertEquals(20, steve.getFoodLevel());
        assertEquals(10f, steve.getSaturation());

        players.setFly(steve, true);
        assertTrue(steve.getAllowFlight() && steve.isFlying());
        players.setGodMode(steve, true);
        assertTrue(players.isGodMode(steve));
        assertFalse(players.isGodMode(alex));

        // Freezing sets walk and fly speed to 0; unfreezing restores 0.2 and 0.1, the Bukkit
        // defaults.
        players.setFrozen(steve, true);
        assertTrue(players.isFrozen(steve));
        assertEquals(0f, steve.getWalkSpeed());
        assertEquals(0f, steve.getFlySpeed());
        players.setFrozen(steve, false);
        assertFalse(players.isFrozen(steve));
        assertEquals(0.2f, steve.getWalkSpeed());
        assertEquals(0.1f, steve.getFlySpeed());

        run("pickup Steve diamond 3");
        steve.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1));
        players.clearInventory(steve);
        players.clearEffects(steve);
        assertNull(steve.getInventory().getItem(0));
        assertTrue(steve.getActivePotionEffects().isEmpty());

        // The first argument is stored as the last sender to the second, so steve's is alex and
        // alex has none.
        players.setLastMsgSender(alex, steve);
        assertSame(alex, players.getLastMsgSender(steve));
        assertNull(players.getLastMsgSender(alex));
    }

    @Test
    void particlesSoundsLightningFireworkAndTrail() {
        Player steve = join("Steve");
        ParticleManager particles = new ParticleManager();
        EffectApplier effects = new EffectApplier();
        run();
        // ParticleManager spawns one block above the feet (y 65) while EffectApplier uses the feet
        // (y 64); the unknown name nothing is dropped quietly, leaving exactly five lines about
        // Steve.
        particles.spawnParticle(steve, "flame", 5, 0.1, 0.2, 0.3);
        particles.spawnParticle(steve, "nothing", 5, 0, 0, 0);
        effects.playParticle(steve, "heart", 2, 0, 0, 0);
        effects.playSound(steve, "entity_player_levelup", 1, 2);
        effects.playSound(steve, "nothing", 1, 1);
        effects.playLightning(steve.getLocation());
        effects.playFirework(steve.getLocation());
        assertShown("[Steve] sees particle FLAME x5 at world 0.5 65.0 0.5 (offset 0.1, 0.2, 0.3",
                "[Steve] sees particle HEART x2 at world 0.5 64.0 0.5",
                "[Steve] hears sound ENTITY_PLAYER_LEVELUP (volume 1.0, pitch 2.0)",
                "[Steve] sees lightning at world 0.5 64.0 0.5", "[Steve] sees particle FIREWORK x1");
        assertEquals(5, count("[Steve]"));

        run();
        // The last argument acts as the interval in ticks: 11 ticks give 3 portal particles and 10
        // ticks give 2 cloud ones.
        particles.startTrail(steve, "portal", 5);
        server.tick(11);
        assertEquals(3, count("[Steve] sees particle PORTAL x1 at world 0.5 65.0 0.5"));
        run();
        // Starting a second trail replaces the first, since no PORTAL line follows, and stopTrail
        // ends it altogether.
        particles.startTrail(steve, "cloud", 5);
        server.tick(10);
        assertEquals(0, count("PORTAL"));
        assertEquals(2, count("[Steve] sees particle CLOUD"));
        run();
        particles.stopTrail(steve);
        server.tick(20);
        assertNotShown("sees particle");
    }

    @Test
    void animationShowsFramesUntilThePlayerLeaves() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        AnimationScheduler animations = new AnimationScheduler();
        run();
        // With no scoreboard set yet, the animation outputs nothing at all.
        animations.startScoreboardAnimation(steve, List.of("&aFrame One"), 10);
        server.tick(21);
        assertEquals(List.of(), out());

        // Once a scoreboard and boss bar exist, each animation swaps its frame every 10 ticks: 21
        // ticks give three updates, Steve's board cycling One, Two, Three under the kept line, and
        // Alex's bar wrapping from B back to A with the matching progress.
        WellaLiaPlugin.getInstance().getScoreboardHandler().setScoreboard("&6Top", List.of("&7Hi %player%"));
        WellaLiaPlugin.getInstance().getBossBarHandler().setBossBar("Bar", "red", "solid", 0);
        run();
        animations.startScoreboardAnimation(steve, List.of("&aFrame One", "&bFrame Two", "&cFrame Three"), 10);
        animations.startBossBarAnimation(alex, List.of("&eBar A", "&eBar B"), List.of(0.25, 0.75), 10);
        server.tick(21);
        assertEquals(List.of("[Steve] scoreboard: §aFrame One | §7Hi Steve", "[Alex] boss bar title: §eBar A",
                "[Alex] boss bar progress: §eBar A 0.25", "[Steve] scoreboard: §bFrame Two | §7Hi Steve",
                "[Alex] boss bar title: §eBar B", "[Alex] boss bar progress: §eBar B 0.75",
                "[Steve] scoreboard: §cFrame Three | §7Hi Steve", "[Alex] boss bar title: §eBar A",
                "[Alex] boss bar progress: §eBar A 0.25"), out());

        // After Steve quits his animation stops and does not resume when he joins again.
        run("quit Steve");
        server.tick(20);
        join("Steve");
        run();
        server.tick(30);
        assertNotShown("[Steve] scoreboard");

        animations.startScoreboardAnimation(steve, List.of("a"), 10);
        animations.startScoreboardAnimation(alex, List.of("a"), 10);
        // stopAll ends both running animations at once.
        animations.stopAll();
        server.tick(30);
        assertNotShown("scoreboard");
    }

    @Test
    void teleportBackAndRequests() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        run("move Alex 10 64 10");
        TeleportManager teleports = new TeleportManager();
        // teleport records the starting point, so teleportBack returns steve to spawn at 0.5 64
        // 0.5.
        assertTrue(teleports.teleport(steve, new Location(steve.getWorld(), 5, 70, 5)));
        assertEquals("world 5.0 70.0 5.0", steve.getLocation().toString());
        assertTrue(teleports.teleportBack(steve));
        assertEquals("world 0.5 64.0 0.5", steve.getLocation().toString());

        // Only the target, alex, can accept; accepting moves steve to alex and uses the request
        // up, so a second accept fails.
        teleports.requestTeleport(steve, alex, 30);
        assertFalse(teleports.acceptTeleport(steve));
        assertTrue(teleports.acceptTeleport(alex));
        assertEquals("world 10.0 64.0 10.0", steve.getLocation().toString());
        assertFalse(teleports.acceptTeleport(alex));

        run("move Alex 20 64 20");
        // A timeout of 0 has already expired, so accepting fails and steve stays at 10 64 10 even
        // though alex moved.
        teleports.requestTeleport(steve, alex, 0);
        assertFalse(teleports.acceptTeleport(alex));
        assertEquals("world 10.0 64.0 10.0", steve.getLocation().toString());
    }

    @Test
    void permissionsEntitiesAndMessages() {
        Player steve = join("Steve");
        PermissionChecker permissions = new PermissionChecker();
        // A non-op holds neither node; with no nodes given, hasAnyPermission is false and
        // hasAllPermissions is true.
        assertFalse(permissions.hasPermission(steve, "wellalia.reload") || permissions.isOp(steve));
        assertFalse(permissions.hasAnyPermission(steve));
        assertTrue(permissions.hasAllPermissions(steve));
        assertFalse(permissions.getEffectivePermissions(steve).contains("wellalia.reload"));
        run("op Steve");
        assertTrue(permissions.hasAnyPermission(steve, "wellalia.reload") && permissions.isOp(steve));
        assertTrue(permissions.getEffectivePermissions(steve).contains("wellalia.reload"));

        World world = steve.getWorld();
        EntityUtils.spawnEntity(world, "zombie", new Location(world, 3, 64, 3));
        EntityUtils.spawnEntity(world, "cow", new Location(world, 40, 64, 40));
        // dragon names no entity type here, so only the zombie near spawn and the far cow are
        // spawned.
        EntityUtils.spawnEntity(world, "dragon", new Location(world, 3, 64, 3));
        List<Entity> near = EntityUtils.getNearbyEntities(steve.getLocation(), 5);
        // getNearbyEntities leaves players out, while getNearbyPlayers returns steve himself.
        assertEquals(List.of(EntityType.ZOMBIE), near.stream().map(Entity::getType).toList());
        assertEquals(List.of(steve), EntityUtils.getNearbyPlayers(steve.getLocation(), 5));
        LivingEntity zombie = (LivingEntity) near.get(0);
        // setHealth clamps into 0 to max health: 50 becomes 20, 7 stays 7, -3 becomes 0.
        EntityUtils.setHealth(zombie, 50);
        assertEquals(20, zombie.getHealth());
        EntityUtils.setHealth(zombie, 7);
        assertEquals(7, zombie.getHealth());
        EntityUtils.setHealth(zombie, -3);
        assertEquals(0, zombie.getHealth());
        // Only zombies are removed; the cow and the player remain.
        EntityUtils.removeAllEntities(world, EntityType.ZOMBIE);
        assertEquals(List.of(EntityType.COW, EntityType.PLAYER), world.getEntities().stream().map(Entity::getType).toList());

        join("Alex");
        MessageSender messages = new MessageSender();
        // sendMessage fills %player% for its receiver but broadcast leaves it as typed; a null
        // receiver is skipped, and broadcastPermission reaches only steve, the op.
        messages.sendMessage(steve, "&aHi %player%");
        messages.sendMessage(null, "nobody");
        messages.broadcast("&eAll %player%");
        messages.broadcastPermission("&cStaff", "wellalia.reload");
        messages.sendTitle(steve, "&6T %player%", "&7S", 10, 40, 10);
        messages.sendActionBar(steve, "&bBar %player%");
        assertShown("[Steve] message: §aHi Steve", "[Alex] message: §eAll %player%", "[Steve] message: §cStaff",
                "[Steve] title: §6T Steve / §7S (10, 40, 10 ticks)", "[Steve] action bar: §bBar Steve");
        assertNotShown("[Alex] message: §cStaff");
        assertNotShown("nobody");
    }

    @Test
    void variablesIndexedAndInText() {
        Player steve = join("Steve");
        VariableManager vars = new VariableManager();
        // A plain name reads the player's value before the global one, global:: and player:: pick
        // one side, and an unknown name becomes empty: "{motd}" gives mine, "{nope}" leaves the
        // two spaces before 1, and $1 stays literal.
        vars.setGlobal("motd", "Hi $1");
        vars.setPlayer(steve, "motd", "mine");
        vars.set(steve, "kills::zombie", 3, false);
        vars.set(steve, "kills::cow", "1", false);
        vars.set(null, "top::1", "Alex", true);
        assertEquals("mine Hi $1 3 Alex  1",
                vars.parseVariables("{motd} {global::motd} {kills::zombie} {top::1} {nope} {player::kills::cow}", steve));
        assertEquals(1, vars.getInt(steve, "kills::cow", false, 0));
        assertEquals(3, vars.getInt(steve, "kills::zombie", false, 0));
        // With the global flag the player's kills::zombie is not found, so the two stores stay
        // apart.
        assertNull(vars.get(steve, "kills::zombie", true));

        // Removing kills::zombie and nulling kills::cow empties kills, so has finds nothing;
        // removing motd::x leaves motd untouched.
        vars.remove(steve, "kills::zombie", false);
        vars.remove(steve, "motd::x", false);
        assertEquals("mine", vars.getPlayer(steve, "motd"));
        vars.set(steve, "kills::cow", null, false);
        assertFalse(vars.has(steve, "kills", false));
        // Once the player's motd is null, {motd} falls back to the global value.
        vars.setPlayer(steve, "motd", null);
        assertTrue(vars.getAllPlayer(steve).isEmpty());
        assertEquals("Hi $1", vars.parseVariables("{motd}", steve));
    }

    @Test
    void nbtReadsAndCooldownCommand() {
        Player steve = join("Steve");
        NBTHelper nbt = new NBTHelper();
        nbt.set(steve, "level", 5);
        nbt.set(steve, "rank", "3.9");
        nbt.set(steve, "vip", "TRUE");
        // Each getter parses the stored value its own way: "3.9" is no int, so getInt gives the
        // default 0 while getDouble gives 3.9, "TRUE" reads as true, and a missing key gives the
        // default 7.
        assertEquals("5", nbt.getString(steve, "level", "-"));
        assertEquals(5, nbt.getInt(steve, "level", 0));
        assertEquals(0, nbt.getInt(steve, "rank", 0));
        assertEquals(3.9, nbt.getDouble(steve, "rank", 0));
        assertTrue(nbt.getBoolean(steve, "vip", false));
        assertEquals(7, nbt.getInt(steve, "none", 7));
        nbt.remove(steve, "level");
        assertFalse(nbt.has(steve, "level"));
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        // Item tags live on the given stack, so a fresh sword has none.
        nbt.setItem(sword, "owner", "Steve");
        assertEquals("Steve", nbt.getItem(sword, "owner", "-"));
        assertEquals("-", nbt.getItem(new ItemStack(Material.DIAMOND_SWORD), "owner", "-"));

        CooldownCommand cooldowns = new CooldownCommand();
        run();
        // check succeeds and starts the cooldown when none runs; the repeat is refused and sends
        // the message with {time} as 30. A length of 0 lets the repeat through.
        assertTrue(cooldowns.check(steve, "kit", 30, "Wait {time}s"));
        assertFalse(cooldowns.check(steve, "kit", 30, "Wait {time}s"));
        assertTrue(cooldowns.check(steve, "free", 0, "no") && cooldowns.check(steve, "free", 0, "no"));
        cooldowns.remove(steve, "kit");
        assertEquals(0, cooldowns.getRemaining(steve, "kit"));
        cooldowns.set(steve, "kit", 5);
        assertEquals(5, cooldowns.getRemaining(steve, "kit"));
        assertShown("[Steve] message: Wait 30s", "[Steve] message: §aCooldown removed: kit",
                "[Steve] message: §aCooldown set: kit = 5 seconds");
        // Only the refused check sent a Wait message.
        assertEquals(1, count("Wait"));
    }

    @Test
    void commandParserForwardsLinesAndEventTable() {
        Player steve = join("Steve");
        CommandParser parser = new CommandParser();
        run();
        // Text after "send player" keeps its inner spacing; a line missing its text, a broadcast
        // without a colon, or a line starting with // returns false, and the comment line sends
        // nothing.
        assertTrue(parser.parseAndExecute(steve, "send player hello  there"));
        assertTrue(parser.parseAndExecute(steve, "give player 2 diamond"));
        assertFalse(parser.parseAndExecute(steve, "send player"));
        assertFalse(parser.parseAndExecute(steve, "broadcast no colon"));
        assertFalse(parser.parseAndExecute(steve, "// send player comment"));
        assertShown("[Steve] message: hello  there", "[Steve] gets 2 x DIAMOND");
        assertNotShown("comment");

        // Event names match in any case with spaces between words; player shear entity is in the
        // table, player fly is not.
        assertEquals(PlayerRespawnEvent.class, EventParser.getEventClass("Player Respawn"));
        assertEquals(PlayerFishEvent.class, EventParser.getEventClass("player fish"));
        assertFalse(EventParser.isValidEvent("player fly"));
        assertTrue(EventParser.isValidEvent("player shear entity"));
    }

    @Test
    void scriptEventListenerRunsItsEventsAndHelpCommand() throws Exception {
        Player steve = join("Steve");
        script("ev.fs", "on player respawn:", "    send player back again", "on player fish:", "    send player caught one");
        run("console fs reload");
        new ScriptEventListener();
        run();
        // Each called event runs its matching script block once.
        Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(steve, steve.getLocation()));
        Bukkit.getPluginManager().callEvent(new PlayerFishEvent(steve));
        assertEquals(1, count("[Steve] message: back again"));
        assertEquals(1, count("[Steve] message: caught one"));

        run();
        // The help command is invoked directly with the plugin's fs command and no arguments, and
        // sends its header and entries to the player.
        assertTrue(new HelpCommand().onCommand(steve, WellaLiaPlugin.getInstance().getCommand("fs"), "fs", new String[0]));
        assertShown("[Steve] message: §6=== WellaLia Help ===", "[Steve] message: §e/fs reload§7 - Reload all scripts",
                "[Steve] message: §e/fs help§7 - Show this help");
    }
}
