/*
 * Prints a fixed two-entry help list to any sender, ignoring arguments.
 */
package com.wellalia.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HelpCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(ChatColor.GOLD + "=== WellaLia Help ===");
        sender.sendMessage(ChatColor.YELLOW + "/fs reload" + ChatColor.GRAY + " - Reload all scripts");
        sender.sendMessage(ChatColor.YELLOW + "/fs help" + ChatColor.GRAY + " - Show this help");
        // Returning true tells Bukkit the command was handled, so it does not print the plugin.yml
        // usage text.
        return true;
    }
}
