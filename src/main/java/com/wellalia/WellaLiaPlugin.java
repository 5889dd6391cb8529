/*
 * Plugin entry point that builds each shared manager once and exposes it through getters and the
 * static getInstance. onEnable stores the instance first, then stops unless it is running on Paper
 * and on a version other than 1.16 or 1.17. After those checks it creates the managers, registers
 * the reload command, loads scripts and starts the file watcher if the config allows. onDisable
 * releases handler state and closes the database manager. Each getter returns null until onEnable
 * has reached the matching assignment.
 */
package com.wellalia;

import com.wellalia.api.AddonManager;
import com.wellalia.api.WellaLiaAPI;
import com.wellalia.commands.ReloadCommand;
import com.wellalia.cooldown.CooldownCommand;
import com.wellalia.cooldown.CooldownManager;
import com.wellalia.database.DatabaseCommand;
import com.wellalia.effect.EffectManager;
import com.wellalia.gui.GuiListener;
import com.wellalia.gui.GuiManager;
import com.wellalia.handler.BossBarHandler;
import com.wellalia.handler.CommandHandler;
import com.wellalia.handler.ScoreboardHandler;
import com.wellalia.handler.ScriptEventHandler;
import com.wellalia.handler.TabHandler;
import com.wellalia.hook.PlaceholderAPIHook;
import com.wellalia.http.HttpManager;
import com.wellalia.manager.ConfigManager;
import com.wellalia.manager.FileWatcher;
import com.wellalia.nbt.NBTHelper;
import com.wellalia.nbt.NBTManager;
import com.wellalia.utils.DatabaseManager;
import com.wellalia.utils.ErrorReporter;
import com.wellalia.utils.Logger;
import com.wellalia.variable.VariableManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class WellaLiaPlugin extends JavaPlugin {

    /**
     * Set only in onEnable and never cleared; null before the plugin is enabled.
     */
    private static WellaLiaPlugin instance;
    private ScriptLoader scriptLoader;
    private ScriptExecutor scriptExecutor;
    private VariableManager variableManager;
    private ScoreboardHandler scoreboardHandler;
    private BossBarHandler bossBarHandler;
    private TabHandler tabHandler;
    private FileWatcher fileWatcher;
    private ConfigManager configManager;
    private EffectManager effectManager;
    private NBTManager nbtManager;
    private DatabaseManager databaseManager;
    /**
     * The plugin's own Logger type, reached through getPluginLogger; getLogger() calls in this
     * class still return Bukkit's plugin logger.
     */
    private Logger logger;
    private ErrorReporter errorReporter;
    private ScriptEventHandler eventHandler;
    private CommandHandler commandHandler;
    private WellaLiaAPI wellaLiaAPI;
    private AddonManager addonManager;
    /**
     * Stays null when PlaceholderAPI is not installed, so callers of getPapiHook must allow for
     * null.
     */
    private PlaceholderAPIHook papiHook;
    private NBTHelper nbtHelper;

    private CooldownManager cooldownManager;
    private CooldownCommand cooldownCommand;
    private GuiManager guiManager;
    private DatabaseCommand databaseCommand;
    private HttpManager httpManager;

    @Override
    public void onEnable() {
        instance = this;

        // Created before the platform checks, so getWellaLiaAPI is non-null even when the plugin
        // disables itself below.
        wellaLiaAPI = new WellaLiaAPI();
        addonManager = new AddonManager();

        // Addons depend on WellaLia and are enabled after it, so they are linked on the first tick,
        // once the server has enabled every plugin.
        Bukkit.getScheduler().runTask(this, addonManager::loadAddons);

        // Check if running on Paper or Paper forks (Purpur, Pufferfish)
        try {
            // Loading a class that only Paper provides is the test; a ClassNotFoundException
            // disables the plugin and returns before any manager exists.
            Class.forName("com.destroystokyo.paper.ParticleBuilder");
        } catch (ClassNotFoundException e) {
            getLogger().severe("WellaLia requires Paper or its forks (Purpur, Pufferfish)!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Reject Minecraft 1.16 and 1.17
        String version = Bukkit.getBukkitVersion().split("-")[0];
        if (version.startsWith("1.16") || version.startsWith("1.17")) {
            getLogger().severe("WellaLia does NOT support version " + version + "!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // The hook is built only when PlaceholderAPI is present; it checks nothing itself.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            papiHook = new PlaceholderAPIHook();
        }

        // Initialize managers
        configManager = new ConfigManager();
        databaseManager = new DatabaseManager();
        logger = new Logger();
        errorReporter = new ErrorReporter();
        variableManager = new VariableManager();
        scoreboardHandler = new ScoreboardHandler();
        bossBarHandler = new BossBarHandler();
        tabHandler = new TabHandler();
        effectManager = new EffectManager();
        nbtManager = new NBTManager();
        nbtHelper = new NBTHelper();

        cooldownManager = new CooldownManager();
        cooldownCommand = new CooldownCommand();
        guiManager = new GuiManager();
        new GuiListener(this, guiManager); // Event listener'ı kaydet
        databaseCommand = new DatabaseCommand();
        httpManager = new HttpManager();

        // ScriptExecutor fetches the managers it uses through getters each time a line runs, so it
        // only needs the instance to be set before this point.
        scriptExecutor = new ScriptExecutor();
        scriptLoader = new ScriptLoader();
        eventHandler = new ScriptEventHandler();
        commandHandler = new CommandHandler();

        // Register reload command (wellalia and fs)
        ReloadCommand reloadCmd = new ReloadCommand();
        // One ReloadCommand serves both names; getCommand returns null for a command not declared
        // in plugin.yml, so each name is wired only if declared.
        if (getCommand("wellalia") != null) {
            getCommand("wellalia").setExecutor(reloadCmd);
        }
        if (getCommand("fs") != null) {
            getCommand("fs").setExecutor(reloadCmd);
        }

        // Scripts load after every manager exists and before the startup message, which reads the
        // loaded command and event counts.
        scriptLoader.loadAllScripts();

        // Start file watcher for hot-reload
        fileWatcher = new FileWatcher();
        if (configManager.isAutoReload()) {
            fileWatcher.startWatching();
        }

        sendStartupMessage();
    }

    /**
     * Logs a fixed banner, then the numbers of commands and events held by the script loader.
     */
    private void sendStartupMessage() {
        getLogger().info("\u00a7a\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
        getLogger().info("\u00a7a\u2551         FlatScript v6.1.3              \u2551");
        getLogger().info("\u00a7a\u2551     Simple & Powerful Scripting        \u2551");
        getLogger().info("\u00a7a\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
        getLogger().info("§7Loaded " + scriptLoader.getCommands().size() + " commands and " + scriptLoader.getEvents().size() + " events.");
    }

    @Override
    public void onDisable() {
        // Each call is guarded because an early return in onEnable leaves these fields null.
        if (bossBarHandler != null) bossBarHandler.clearAll();
        if (scoreboardHandler != null) scoreboardHandler.clearAll();
        if (tabHandler != null) tabHandler.clearAll();
        if (fileWatcher != null) fileWatcher.stopWatching();
        if (nbtManager != null) nbtManager.clearAll();
        if (databaseManager != null) databaseManager.close();
        getLogger().info("WellaLia shut down!");
    }

    public static WellaLiaPlugin getInstance() {
        return instance;
    }

    public ScriptLoader getScriptLoader() {
        return scriptLoader;
    }

    public ScriptExecutor getScriptExecutor() {
        return scriptExecutor;
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public ScriptEventHandler getEventHandler() {
        return eventHandler;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public CooldownCommand getCooldownCommand() {
        return cooldownCommand;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public DatabaseCommand getDatabaseCommand() {
        return databaseCommand;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public VariableManager getVariableManager() {
        return variableManager;
    }

    public ScoreboardHandler getScoreboardHandler() {
        return scoreboardHandler;
    }

    public BossBarHandler getBossBarHandler() {
        return bossBarHandler;
    }

    public TabHandler getTabHandler() {
        return tabHandler;
    }

    public FileWatcher getFileWatcher() {
        return fileWatcher;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    public NBTManager getNBTManager() {
        return nbtManager;
    }

    public NBTHelper getNBTHelper() {
        return nbtHelper;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public Logger getPluginLogger() {
        return logger;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public PlaceholderAPIHook getPapiHook() {
        return papiHook;
    }

    public WellaLiaAPI getWellaLiaAPI() {
        return wellaLiaAPI;
    }
}
