/*
 * Handles the /fs subcommands: "reload" reruns the script loader for senders with the
 * wellalia.reload permission, while "help" or no arguments print the help list.
 */
package com.wellalia.commands;

import com.wellalia.WellaLiaPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {
    
    private final WellaLiaPlugin plugin;

    public ReloadCommand() {
        this.plugin = WellaLiaPlugin.getInstance();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
 
        // Subcommands match case-insensitively, and only a single argument counts: "reload now"
        // falls through to the unknown-command reply.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
 
            // Only reload is permission-gated; help is open to everyone.
            if (!sender.hasPermission("wellalia.reload")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission!");
                return true;
            }

            plugin.getScriptLoader().loadAllScripts();
            // The success reply is sent even when loadAllScripts found no script files and
            // returned early.
            sender.sendMessage(ChatColor.GREEN + "WellaLia reloaded!");
            sender.sendMessage(ChatColor.GRAY + "All scripts have been reloaded.");
            return true;
        }
        
 
        if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
            sendHelp(sender);
            return true;
        }
        
 
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        
        sender.sendMessage(ChatColor.RED + "Unknown command. Use /fs help");
        // Every path returns true, so Bukkit never shows its own usage text.
        return true;
    }
    
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "=== WellaLia Help ===");
        sender.sendMessage(ChatColor.YELLOW + "/fs reload" + ChatColor.GRAY + " - Reload all scripts");
        sender.sendMessage(ChatColor.YELLOW + "/fs help" + ChatColor.GRAY + " - Show this help");
    }
}
