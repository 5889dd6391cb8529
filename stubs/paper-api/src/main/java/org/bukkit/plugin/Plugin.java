// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    String getName();
    boolean isEnabled();
    File getDataFolder();
    PluginDescriptionFile getDescription();
    Logger getLogger();
    Server getServer();
    void onLoad();
    void onEnable();
    void onDisable();
}
