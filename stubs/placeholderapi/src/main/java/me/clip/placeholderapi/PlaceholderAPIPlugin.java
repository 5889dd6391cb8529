// Stand-in for PlaceholderAPI (no registry here serves it): the plug-in the server shows under that name.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
