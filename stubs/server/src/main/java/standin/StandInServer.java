// Stand-in server (no registry here serves Paper): it does the host's part and no more. It loads
// every jar in plugins/ by its plugin.yml, enables the plug-ins, ticks 20 times a second and reads
// console lines (see README). What a player would see or hear is printed as "[Name] ...".
// Settings, as system properties: standin.version (the Minecraft version, default 1.21.4) and
// standin.placeholderapi (false leaves the PlaceholderAPI stand-in out).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInServer implements Server {
    private final File folder;
    private final String version;
    private final boolean placeholderApi;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<String> output = new ArrayList<>();
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this, logger);
    private final StandInCommandMap commandMap = new StandInCommandMap();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final CommandSender console = new ConsoleSender();

    /** A server whose run folder is folder; its plug-ins are in folder/plugins. */
    public StandInServer(File folder, String version, boolean placeholderApi) {
        this.folder = folder;
        this.version = version;
        this.placeholderApi = placeholderApi;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new StandInWorld(this, name));
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.getProperty("standin.version", "1.21.4"),
                Boolean.parseBoolean(System.getProperty("standin.placeholderapi", "true")));
        server.start();
        Thread ticker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                synchronized (server) {
                    server.tick(1);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("wait") && words.length == 2) {
                long until = server.scheduler.getCurrentTick() + Long.parseLong(words[1]);
                while (server.scheduler.getCurrentTick() < until) {
                    Thread.sleep(10);
                }
            } else if (!line.isBlank()) {
                synchronized (server) {
                    server.run(line.trim());
                }
            }
        }
        ticker.interrupt();
        synchronized (server) {
            server.stop();
        }
        System.exit(0);
    }

    /** Loads and enables the jars in plugins/ and any extra plug-in jars or folders. */
    public void start(File... extraPlugins) {
        Bukkit.setServer(this);
        log("Starting minecraft server version " + version + " (stand-in)");
        getPluginsFolder().mkdirs();
        ClassLoader parent = getClass().getClassLoader();
        if (placeholderApi) {
            pluginManager.load(new PluginDescriptionFile("PlaceholderAPI", "stand-in", "me.clip.placeholderapi.PlaceholderAPIPlugin"),
                    new URLClassLoader(new URL[0], parent));
        }
        List<File> sources = new ArrayList<>();
        File[] jars = getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            sources.addAll(Arrays.asList(jars));
        }
        sources.addAll(Arrays.asList(extraPlugins));
        pluginManager.loadPlugins(sources, parent);
        pluginManager.enablePlugins();
        log("Done! Type a console line (see README), or stop.");
    }

    /** As on Paper, the plug-ins are disabled while the players are online; then they leave. */
    public void stop() {
        log("Stopping server");
        pluginManager.disablePlugins();
        new ArrayList<>(getOnlinePlayers()).forEach(p -> quit((StandInPlayer) p));
    }

    /** Lets n ticks pass, running the tasks due in each. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
        }
    }

    File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    /** Every line printed so far. */
    public synchronized List<String> getOutput() {
        return new ArrayList<>(output);
    }

    synchronized void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    void log(String message) {
        logger.info(message);
    }

    /** What an entity sees or hears, as "[Name] what". */
    void show(Object who, String what) {
        String name = who instanceof CommandSender ? ((CommandSender) who).getName() : String.valueOf(who);
        print("[" + name + "] " + what);
    }

    /** Runs one console line; answers "Unknown console line" for anything else. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        String verb = w[0].toLowerCase();
        if (verb.equals("console") && w.length > 1) {
            dispatchCommand(console, line.trim().substring(8).trim());
            return;
        }
        if (w.length == 1 || !List.of("join", "op", "quit", "interact", "move", "damage", "pickup", "death", "sneak",
                "sprint", "food", "teleport", "world", "drop", "consume", "exp", "click").contains(verb)) {
            StandInPlayer typing = players.get(verb);
            if (typing != null && typing.isOnline() && w.length > 1) {
                playerTypes(typing, line.trim().substring(w[0].length()).trim());
            } else {
                log("Unknown console line: " + line);
            }
            return;
        }
        String name = w[1];
        if (verb.equals("join") || verb.equals("op")) {
            StandInPlayer player = players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(this,
                    UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name, worlds.get("world").getSpawnLocation()));
            if (verb.equals("op")) {
                player.setOp(true);
                log("Made " + player.getName() + " a server operator");
            } else if (!player.isOnline()) {
                player.setOnline(true);
                log(player.getName() + " joined the game");
                // The join message that listeners set on PlayerJoinEvent is never sent in this
                // stub; only the fixed log line above it is printed, unlike Bukkit, which
                // broadcasts the event's message.
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            return;
        }
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null || !player.isOnline()) {
            log("No player online named " + name);
            return;
        }
        try {
            playerEvent(player, verb, Arrays.copyOfRange(w, 2, w.length));
        } catch (RuntimeException e) {
            log("Could not run '" + line + "': " + e);
        }
    }

    /** A chat line, or a command when it starts with a slash. */
    private void playerTypes(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            log(player.getName() + " issued server command: " + text);
            if (!event.isCancelled()) {
                // The command run is always the original text, so a listener that rewrites the
                // message with setMessage has no effect here, unlike Bukkit, which runs the
                // event's message.
                dispatchCommand(player, text.substring(1));
            }
        } else {
            // The event is fired on the calling thread, not asynchronously as its flag says. Its
            // format and recipients are ignored: every online player gets the fixed "<name> text"
            // form, unlike Bukkit, which uses both.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                log("<" + player.getName() + "> " + text);
                getOnlinePlayers().forEach(p -> p.sendMessage("<" + player.getName() + "> " + text));
            }
        }
    }

    /** Causes one of the events a player can cause; the change happens unless it is cancelled. */
    private void playerEvent(StandInPlayer player, String verb, String[] args) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        switch (verb) {
            case "quit":
                quit(player);
                break;
            case "interact":
                pluginManager.callEvent(new PlayerInteractEvent(player, hand));
                break;
            case "move": {
                Location to = new Location(player.getWorld(), Double.parseDouble(args[0]), Double.parseDouble(args[1]),
                        Double.parseDouble(args[2]));
                PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // The player always moves to the parsed target, so a destination changed with
                    // setTo is ignored, unlike Bukkit, which moves the player to the event's
                    // getTo.
                    player.moveTo(to);
                }
                break;
            }
            case "damage": {
                EntityDamageEvent event = new EntityDamageEvent(player, Double.parseDouble(args[0]));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
                    if (player.getHealth() == 0) {
                        die(player);
                    }
                }
                break;
            }
            case "pickup": {
                ItemStack stack = new ItemStack(Material.valueOf(args[0].toUpperCase()), args.length > 1 ? Integer.parseInt(args[1]) : 1);
                EntityPickupItemEvent event = new EntityPickupItemEvent(player, new StandInEntity.DroppedItem(this, stack, player.getLocation()));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.getInventory().addItem(stack);
                }
                break;
            }
            case "death":
                die(player);
                break;
            case "sneak": {
                PlayerToggleSneakEvent event = new PlayerToggleSneakEvent(player, !player.isSneaking());
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.sneaking = event.isSneaking();
                    show(player, "sneaking: " + player.sneaking);
                }
                break;
            }
            case "sprint": {
                PlayerToggleSprintEvent event = new PlayerToggleSprintEvent(player, !player.isSprinting());
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.sprinting = event.isSprinting();
                    show(player, "sprinting: " + player.sprinting);
                }
                break;
            }
            case "food": {
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, Integer.parseInt(args[0]));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.setFoodLevel(event.getFoodLevel());
                }
                break;
            }
            case "teleport": {
                World world = args.length > 3 ? getWorld(args[3]) : player.getWorld();
                player.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]),
                        Double.parseDouble(args[2])), PlayerTeleportEvent.TeleportCause.COMMAND);
                break;
            }
            case "world":
                player.teleport(getWorld(args[0]).getSpawnLocation(), PlayerTeleportEvent.TeleportCause.COMMAND);
                break;
            case "drop": {
                PlayerDropItemEvent event = new PlayerDropItemEvent(player, new StandInEntity.DroppedItem(this, hand.clone(), player.getLocation()));
                pluginManager.callEvent(event);
                if (!event.isCancelled() && !hand.getType().isAir()) {
                    player.getInventory().removeItem(hand.clone());
                }
                break;
            }
            case "consume": {
                ItemStack one = hand.clone();
                one.setAmount(1);
                PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, one);
                pluginManager.callEvent(event);
                if (!event.isCancelled() && !hand.getType().isAir()) {
                    player.getInventory().removeItem(one);
                }
                break;
            }
            case "exp": {
                PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, Integer.parseInt(args[0]));
                pluginManager.callEvent(event);
                player.giveExp(event.getAmount());
                break;
            }
            default: // click
                click(player, Integer.parseInt(args[0]));
        }
    }

    /** A click on a slot of the open inventory; uncancelled, the item there goes to the player. */
    private void click(StandInPlayer player, int slot) {
        if (!player.hasInventoryOpen()) {
            log(player.getName() + " has no inventory open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), slot);
        pluginManager.callEvent(event);
        Inventory top = event.getInventory();
        if (!event.isCancelled() && top.getItem(slot) != null) {
            ItemStack taken = top.getItem(slot);
            top.setItem(slot, null);
            player.getInventory().addItem(taken);
        }
    }

    private void die(StandInPlayer player) {
        if (player.getHealth() > 0) {
            player.setHealth(0);
        }
        pluginManager.callEvent(new PlayerDeathEvent(player));
        log(player.getName() + " died");
        Location spawn = player.getWorld().getSpawnLocation();
        // Respawn follows the death at once in this stub, and the respawn location a listener sets
        // on the event is not used. In Bukkit, respawn waits for the player, who is then placed at
        // that location.
        pluginManager.callEvent(new PlayerRespawnEvent(player, spawn));
        player.setHealth(player.getMaxHealth());
        player.setFoodLevel(20);
        player.moveTo(spawn);
    }

    void quit(StandInPlayer player) {
        if (player.isOnline()) {
            player.closeInventory();
            pluginManager.callEvent(new PlayerQuitEvent(player));
            player.setOnline(false);
            log(player.getName() + " left the game");
        }
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (!commandMap.dispatch(sender, commandLine)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return true;
    }

    @Override
    public String getBukkitVersion() { return version + "-R0.1-SNAPSHOT"; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(StandInPlayer::isOnline).toList();
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name matches here, unlike Bukkit's getPlayer(String),
        // which falls back to the online player whose name best matches the given prefix.
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public World getWorld(String name) { return worlds.get(name); }

    @Override
    public int broadcastMessage(String message) {
        log(message);
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        return getOnlinePlayers().size();
    }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public StandInCommandMap getCommandMap() { return commandMap; }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return () -> new StandInScoreboard(this);
    }

    @Override
    public ItemFactory getItemFactory() {
        return material -> material.isAir() ? null : new StandInItemMeta();
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The flags argument is ignored, so the bar never gets them, unlike Bukkit, which applies
        // the given flags to the new bar.
        return new StandInBossBar(this, title, color, style);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(this, owner, size, title, null);
    }

    /** The console: it may run every command. */
    private final class ConsoleSender implements CommandSender {
        @Override
        public void sendMessage(String message) { show(this, message); }

        @Override
        public String getName() { return "CONSOLE"; }

        @Override
        public Server getServer() { return StandInServer.this; }

        @Override
        public boolean hasPermission(String name) { return true; }

        @Override
        public boolean isOp() { return true; }

        /**
         * The value is ignored and the console stays an operator, unlike Bukkit, where changing
         * the console's operator status throws UnsupportedOperationException.
         */
        @Override
        public void setOp(boolean value) {
        }
    }
}
