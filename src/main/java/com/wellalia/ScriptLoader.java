/*
 * Reads the .fs files in the plugin's scripts folder and files each body under a name in one of
 * five maps, chosen by the file's first line. loadAllScripts runs the pass: it empties the maps,
 * parses each file with loadScriptFile, has the command handler register commands, then passes
 * display bodies to their handlers through showDisplays. The maps are shared state, and the
 * getters expose them live.
 */
package com.wellalia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptLoader {
    
    private final WellaLiaPlugin plugin;
    private final Map<String, List<String>> commands;
    private final Map<String, List<String>> events;
    
    private final Map<String, List<String>> scoreboards;
    private final Map<String, List<String>> bossbars;
    private final Map<String, List<String>> tabs;

    public ScriptLoader() {
        this.plugin = WellaLiaPlugin.getInstance();
        this.commands = new HashMap<>();
        this.events = new HashMap<>();
        this.scoreboards = new HashMap<>();
        this.bossbars = new HashMap<>();
        this.tabs = new HashMap<>();
    }

    public void loadAllScripts() {
        // Clearing first drops scripts deleted since the last load; the map objects themselves are
        // kept, so earlier getter results stay current.
        commands.clear();
        events.clear();
        scoreboards.clear();
        bossbars.clear();
        tabs.clear();
        File scriptsFolder = new File(plugin.getDataFolder(), "scripts");
        if (!scriptsFolder.exists()) {
            scriptsFolder.mkdirs();
            // The example is written only when the folder was just created, and the listing below
            // picks it up in this same call.
            createExampleScripts(scriptsFolder); 
        }

        // The suffix match is case-sensitive; listFiles returns null if the folder cannot be read.
        File[] files = scriptsFolder.listFiles((dir, name) -> name.endsWith(".fs"));
        if (files == null || files.length == 0) {
            plugin.getLogger().warning("No .fs script files found in /scripts folder!");
            // Returning here skips command registration and showDisplays, so nothing is handed to
            // the handlers on this pass.
            return;
        }

        for (File file : files) {
            loadScriptFile(file);
        }
        if (plugin.getCommandHandler() != null) {
            plugin.getCommandHandler().registerCommands();
        }
        showDisplays();

        plugin.getLogger().info("Successfully loaded: " + commands.size() + " commands and " + events.size() + " events.");
    }

    private void loadScriptFile(File file) {
        try {
            List<String> lines = Files.readAllLines(file.toPath());
            if (lines.isEmpty()) return;

            // The header is lower-cased, so every stored name is lower case, while body lines keep
            // their case and indentation.
            String header = lines.get(0).trim().toLowerCase();
            List<String> content = new ArrayList<>();


            for (int i = 1; i < lines.size(); i++) {
                String line = lines.get(i);

                String checkLine = line.trim();
                if (!checkLine.isEmpty() && !checkLine.startsWith("//")) {
                    content.add(line);
                }
            }

            if (header.startsWith("command /")) {
                // replace strips every occurrence, so "command /heal:" gives "heal" and any inner
                // colon vanishes too. A later file with the same name overwrites an earlier one,
                // in listFiles order.
                String commandName = header.replace("command /", "").replace(":", "").trim();
                commands.put(commandName, content);
                plugin.getLogger().info("Command registered from file: " + commandName);
                
            } else if (header.startsWith("on ")) {
                String eventName = header.substring(3).replace(":", "").trim();
                events.put(eventName, content);
                plugin.getLogger().info("Event registered from file: " + eventName);
                
            } else if (header.startsWith("scoreboard ")) {
                String sbName = header.replace("scoreboard ", "").replace(":", "").trim();
                scoreboards.put(sbName, content);

            } else if (header.startsWith("bossbar ")) {
                String bbName = header.replace("bossbar ", "").replace(":", "").trim();
                bossbars.put(bbName, content);

            } else if (header.startsWith("tab")) {

                // Any header starting with "tab", such as "tablist:", lands here under the fixed
                // key, so a later tab file replaces an earlier one. Headers that match no branch
                // are ignored without a log line.
                tabs.put("tab", content);
            }

        } catch (IOException e) {
            // A read failure skips only this file; loadAllScripts continues with the rest.
            plugin.getLogger().severe("Could not read script file: " + file.getName());
            e.printStackTrace();
        }
    }

    /**
     * Hands each scoreboard, boss bar and tab body to its handler, which shows it to the players
     * online. Each handler holds one of its kind. Bars already shown are cleared first.
     */
    private void showDisplays() {
        for (List<String> body : scoreboards.values()) {
            plugin.getScoreboardHandler().setScoreboard(value(body, "title"), values(body, "line"));
        }
        plugin.getBossBarHandler().clearAll();
        for (List<String> body : bossbars.values()) {
            // A missing time becomes 0. A non-numeric one makes parseInt throw
            // NumberFormatException out of loadAllScripts, before any tab body is shown.
            String time = value(body, "time");
            plugin.getBossBarHandler().setBossBar(value(body, "title"), value(body, "color"), value(body, "style"),
                    time.isEmpty() ? 0 : Integer.parseInt(time));
        }
        for (List<String> body : tabs.values()) {
            plugin.getTabHandler().setTab(value(body, "header"), value(body, "footer"));
        }
    }

    /**
     * The rest of each body line whose first word is the key: "line &7Name: %player%" gives
     * "&7Name: %player%" for the key "line".
     */
    private List<String> values(List<String> body, String key) {
        List<String> result = new ArrayList<>();
        for (String line : body) {
            String trimmed = line.trim();
            // The space after the key is required, so "titles x" does not match "title" and a bare
            // "line" yields nothing; the match is case-sensitive.
            if (trimmed.startsWith(key + " ")) {
                result.add(trimmed.substring(key.length() + 1).trim());
            }
        }
        return result;
    }

    /** The first value of the key, or "" when the body has none. */
    private String value(List<String> body, String key) {
        List<String> found = values(body, key);
        return found.isEmpty() ? "" : found.get(0);
    }

    private void createExampleScripts(File folder) {
        File exampleFile = new File(folder, "welcome.fs");
        try {
            Files.write(exampleFile.toPath(), Arrays.asList(
                "on player join:",
                "    send player &aWelcome to our server!",
                "    broadcast server: &e%player% has joined the game."
            ));
        } catch (IOException e) {
            // Only the stack trace is printed; loadAllScripts then finds no .fs file and warns.
            e.printStackTrace();
        }
    }


    public Map<String, List<String>> getCommands() { return commands; }
    public Map<String, List<String>> getEvents() { return events; }
    public Map<String, List<String>> getScoreboards() { return scoreboards; }
    public Map<String, List<String>> getBossbars() { return bossbars; }
    public Map<String, List<String>> getTabs() { return tabs; }
}
