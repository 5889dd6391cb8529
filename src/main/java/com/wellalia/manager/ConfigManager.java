/*
 * Loads config.yml from the plugin data folder, first copying the bundled default when the file is
 * missing, and serves typed settings with a fallback for each absent key. The constructor reads
 * the file at once. reloadConfig rereads the same file without copying the default again.
 */
package com.wellalia.manager;

import com.wellalia.WellaLiaPlugin;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
    
    private final WellaLiaPlugin plugin;
    private FileConfiguration config;
    private File configFile;
    
    public ConfigManager() {
        this.plugin = WellaLiaPlugin.getInstance();
        this.configFile = new File(plugin.getDataFolder(), "config.yml");
        loadConfig();
    }
    
    private void loadConfig() {
        if (!configFile.exists()) {
            // False means an existing file would not be overwritten, although this branch only
            // runs when the file is absent.
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
    }
    
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
    }
    
    public boolean isAutoReload() {
        return config.getBoolean("auto-reload", true);
    }
    
    public int getReloadInterval() {
        return config.getInt("reload-interval", 2);
    }
    
    public boolean isDebug() {
        return config.getBoolean("debug", false);
    }
    
    public String getLanguage() {
        return config.getString("lang", "en");
    }
    
    public int getMaxLinesPerFile() {
        return config.getInt("max-lines-per-file", 1000);
    }
    
    public List<String> getAllowedCommands() {
        // Bukkit's getStringList gives an empty list when the key is missing, so both command
        // lists are never null.
        return config.getStringList("allowed-commands");
    }
    
    public List<String> getBlockedCommands() {
        return config.getStringList("blocked-commands");
    }
    
    /**
     * Delegates to JavaPlugin's default-config copy, which also writes only when the file is
     * missing; the configuration held here is not reread afterwards.
     */
    public void saveDefaultConfig() {
        plugin.saveDefaultConfig();
    }
}
