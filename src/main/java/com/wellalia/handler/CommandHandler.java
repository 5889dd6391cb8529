package com.wellalia.handler;

import com.wellalia.WellaLiaPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Makes every loaded "command /name:" script the server command /name. The lines are looked up
 * each time the command runs, so a reload changes what it does without registering it again.
 */
public class CommandHandler {
    private final WellaLiaPlugin plugin;
    private final Map<String, Command> registered = new HashMap<>();

    public CommandHandler() {
        this.plugin = WellaLiaPlugin.getInstance();
    }

    public synchronized void registerCommands() {
        CommandMap commandMap = Bukkit.getCommandMap();
        Map<String, List<String>> scripts = plugin.getScriptLoader().getCommands();

        // A command whose script is gone leaves the command map.
        registered.entrySet().removeIf(entry -> {
            if (scripts.containsKey(entry.getKey())) {
                return false;
            }
            commandMap.getKnownCommands().remove(entry.getKey(), entry.getValue());
            commandMap.getKnownCommands().remove("wellalia:" + entry.getKey(), entry.getValue());
            return true;
        });

        for (String name : scripts.keySet()) {
            if (registered.containsKey(name)) {
                continue;
            }
            Command command = new Command(name) {
                @Override
                public boolean execute(CommandSender sender, String label, String[] args) {
                    List<String> lines = plugin.getScriptLoader().getCommands().get(name);
                    if (!(sender instanceof Player)) {
                        sender.sendMessage("§cOnly players can use /" + name);
                    } else if (lines != null) {
                        plugin.getScriptExecutor().executeLines((Player) sender, lines);
                    }
                    return true;
                }
            };
            commandMap.register("wellalia", command);
            registered.put(name, command);
        }
    }
}
