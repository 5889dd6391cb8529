/*
 * Checks a script line before handing it to the plugin's script executor. Blank lines and lines
 * starting with "//" are rejected. LineParser splits the rest into a command word and
 * space-separated arguments, and a minimum argument count for each known command decides whether
 * the line runs. Unknown command words and a few commands that take no arguments go straight to
 * the executor. The boolean result is true only when the executor was called and did not throw.
 */
package com.wellalia.parser;

import com.wellalia.WellaLiaPlugin;

import java.util.List;

import org.bukkit.entity.Player;

public class CommandParser {
    /**
     * Fetched once from the plugin singleton in the constructor, so WellaLiaPlugin.getInstance()
     * must already return the plugin when a CommandParser is built.
     */
    private final WellaLiaPlugin plugin;
    private final LineParser lineParser;
    
    public CommandParser() {
        this.plugin = WellaLiaPlugin.getInstance();
        this.lineParser = new LineParser();
    }
    
    /**
     * Example: "send Steve hello" parses to command "send" with args ["Steve", "hello"]; that is
     * two arguments, which meets the minimum, so the line runs.
     */
    public boolean parseAndExecute(Player player, String line) {
        // A line starting with "//", after any leading spaces, is a comment.
        if (line == null || line.trim().isEmpty() || line.trim().startsWith("//")) return false;
        
        LineParser.ParsedLine parsed = lineParser.parse(line);
        // parse returns null only for null or blank input, and both were rejected above, so this
        // guard does not fire for lines that get this far.
        if (parsed == null) return false;
        
        // LineParser already lowercases the command word; lowercasing again keeps the switch
        // case-insensitive without relying on that.
        String cmd = parsed.getCommand().toLowerCase();
        // Arguments are tokens split on single spaces, so doubled spaces count as extra empty
        // arguments. Example: "give  a b" yields ["", "a", "b"], which meets the three-argument
        // minimum.
        List<String> args = parsed.getArgs();
        
        switch (cmd) {
            case "send":
                if (args.size() >= 2) return callExecutor(player, line);
                break;
            case "broadcast":
                // broadcast is checked for a colon anywhere in the raw line rather than for an
                // argument count, so "broadcast: hi" runs while "broadcast hi" returns false.
                if (line.contains(":")) return callExecutor(player, line);
                break;
            case "actionbar":
                if (args.size() >= 2) return callExecutor(player, line);
                break;
            case "title":
                if (args.size() >= 6) return callExecutor(player, line);
                break;
            case "particle":
                if (args.size() >= 6) return callExecutor(player, line);
                break;
            case "sound":
                if (args.size() >= 4) return callExecutor(player, line);
                break;
            case "give":
                if (args.size() >= 3) return callExecutor(player, line);
                break;
            case "take":
                if (args.size() >= 3) return callExecutor(player, line);
                break;
            case "teleport":
                if (args.size() >= 4) return callExecutor(player, line);
                break;
            case "effect":
                if (args.size() >= 3) return callExecutor(player, line);
                break;
            case "remove_effect":
                if (args.size() >= 2) return callExecutor(player, line);
                break;
            // These five commands run with no arguments at all.
            case "clear_effects":
            case "clear_inventory":
            case "heal":
            case "feed":
            case "spawn":
                return callExecutor(player, line);
            case "gamemode":
                if (args.size() >= 1) return callExecutor(player, line);
                break;
            case "nbt_set":
                if (args.size() >= 3) return callExecutor(player, line);
                break;
            case "nbt_get":
                if (args.size() >= 2) return callExecutor(player, line);
                break;
            case "nbt_remove":
                if (args.size() >= 2) return callExecutor(player, line);
                break;
            case "set":
                if (args.size() >= 3) return callExecutor(player, line);
                break;
            case "delay":
                if (args.size() >= 1) return callExecutor(player, line);
                break;
            case "kick":
                if (args.size() >= 2) return callExecutor(player, line);
                break;
            // Unrecognised command words are not checked here; the executor decides what to do
            // with them.
            default:
                return callExecutor(player, line);
        }
        
        // Reached only when a known command has too few arguments, so the line is not executed.
        return false;
    }
    
    /**
     * Passes the original, untrimmed line rather than the parsed form, so the executor parses it
     * again. Any exception from the executor becomes a false result instead of propagating.
     */
    private boolean callExecutor(Player player, String line) {
        try {
            plugin.getScriptExecutor().executeLine(player, line);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
