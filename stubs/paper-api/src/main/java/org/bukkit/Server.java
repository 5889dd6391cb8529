// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Paper's Server declares many more methods than these, such as getWorlds, so code calling one not
 * listed here will not compile against this stub.
 */
public interface Server {
    String getBukkitVersion();
    Logger getLogger();
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(UUID id);
    Player getPlayer(String name);
    World getWorld(String name);
    int broadcastMessage(String message);
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    ScoreboardManager getScoreboardManager();
    CommandMap getCommandMap();
    ItemFactory getItemFactory();
    boolean dispatchCommand(CommandSender sender, String commandLine);
    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);
    Inventory createInventory(InventoryHolder owner, int size, String title);
}
