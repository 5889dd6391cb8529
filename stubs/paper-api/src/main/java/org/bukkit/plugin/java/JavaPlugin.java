// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader classLoader;
    private Logger logger;
    private boolean enabled;

    /** Called once by the server that loads the plug-in, before onLoad. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader classLoader) {
        // Bukkit's init is not public; a Bukkit plug-in gets these values from its class loader
        // when it is constructed.
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        String prefix = "[" + description.getName() + "] ";
        this.logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage(prefix + record.getMessage());
                super.log(record);
            }
        };
        logger.setParent(server.getLogger());
    }

    /** Enables or disables the plug-in, running onEnable or onDisable on a change. */
    public final void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enable) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public final boolean isEnabled() { return enabled; }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public final Server getServer() { return server; }

    /** The command of this name from plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        // Looks up only the bare lowercased name; Bukkit also tries the plug-in's prefixed form,
        // as in "pluginname:command", when the bare name belongs to another plug-in.
        Command command = server.getCommandMap().getCommand(name.toLowerCase());
        if (command instanceof PluginCommand && ((PluginCommand) command).getPlugin() == this) {
            return (PluginCommand) command;
        }
        return null;
    }

    /** A file packed in the plug-in's own jar, or null. */
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.findResource(filename);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because it already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }
}
