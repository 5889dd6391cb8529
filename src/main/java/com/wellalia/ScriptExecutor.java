/*
 * Runs a player's script lines, one command per line, against the Bukkit API and the plugin's
 * managers. executeLines is the entry point: it hands the list to executeRecursive, which walks it
 * line by line, skips blank and "//" lines, and passes every other line to executeLine. A "delay
 * <ticks>" line ends the current walk and schedules a new one that resumes at the next index, so
 * one script can span several server ticks. executeLine picks a case from the first word and reads
 * its arguments from fixed word positions. It reaches cooldowns, GUI menus, the database, HTTP,
 * NBT and effects through the plugin instance.
 */
package com.wellalia;

import com.wellalia.database.QueryResult;
import com.wellalia.detector.BlockDetector;
import com.wellalia.detector.EntityDetector;
import com.wellalia.detector.ItemDetector;
import com.wellalia.detector.PotionDetector;
import com.wellalia.nbt.NBTHelper;
import com.wellalia.utils.EffectApplier;
import com.wellalia.utils.MessageSender;
import com.wellalia.utils.TextFormatter;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class ScriptExecutor {

    /**
     * Captured once at construction, so this class must be created after WellaLiaPlugin.onEnable
     * has set the instance.
     */
    private final WellaLiaPlugin plugin = WellaLiaPlugin.getInstance();
    private final BlockDetector blockDetector = new BlockDetector();
    private final ItemDetector itemDetector = new ItemDetector();
    private final EntityDetector entityDetector = new EntityDetector();
    private final PotionDetector potionDetector = new PotionDetector();
    private final TextFormatter textFormatter = new TextFormatter();
    private final MessageSender messageSender = new MessageSender();
    private final EffectApplier effectApplier = new EffectApplier();
    private final NBTHelper nbtHelper = new NBTHelper();

    /**
     * Does nothing for a null or empty list or a null player; otherwise starts at index 0 on the
     * calling thread.
     */
    public void executeLines(Player player, List<String> lines) {
        if (lines == null || lines.isEmpty() || player == null) {
            return;
        }
        // Runs lines in order; a delay line schedules the rest for later
        executeRecursive(player, lines, 0);
    }

    /**
     * Both the first call and every resumed call land here, so the online check makes a script
     * stop quietly if the player left during a delay. The check runs only on entry, so once a walk
     * has started it finishes without checking again. The same list object is read again after
     * each delay, so nextIndex points into whatever that list holds at that moment.
     */
    private void executeRecursive(Player player, List<String> lines, int index) {
        if (index >= lines.size() || !player.isOnline()) return;
        
        for (int i = index; i < lines.size(); i++) {
            // Trimming lets indented lines match the command words; executeLine itself does not
            // trim.
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("//")) continue;
            
            // The prefix needs a following space, so a trimmed bare "delay" skips this branch and
            // reaches executeLine, where no case matches and it does nothing. Example: with "send
            // player Hi", "delay 40", "send player Bye", the first line runs now and the third
            // runs 40 ticks later, starting from index 2.
            if (line.toLowerCase().startsWith("delay ")) {
                try {
                    String[] delayParts = line.split("\\s+");
                    // A non-numeric value throws NumberFormatException, which the catch turns into
                    // skipping this line, so the script carries on at once without pausing.
                    long ticks = Long.parseLong(delayParts[1]);
                    // Copied into an effectively final local so the anonymous task can capture it,
                    // since i keeps changing with the loop.
                    int nextIndex = i + 1;
                    
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            executeRecursive(player, lines, nextIndex);
                        }
                    }.runTaskLater(plugin, ticks);
                    // Returning here is what pauses: the lines after the delay run only from the
                    // scheduled task.
                    return; // Pause execution, continue later
                } catch (Exception e) {
                   continue; // Ignore bad delay lines
                }
            }
            
            // Execute normal command synchronously
            if (!executeLine(player, line)) return;
        }
    }

    /**
     * Any exception thrown by a case is caught at the end and reported. Effects applied earlier in
     * the same line are not undone. Returns false only for a cooldown check made while on
     * cooldown, so the lines after it do not run.
     */
    public boolean executeLine(Player player, String line) {
        // A whitespace-only line splits into no words, hence the next check; a line with leading
        // spaces gets an empty first word and matches no case.
        String[] parts = line.split("\\s+");

        if (parts.length == 0) return true;

        try {
            switch (parts[0].toLowerCase()) {
                // === ITEM ===
                case "give":
                    // Expects "give player <amount> <item>"; the second word must be exactly
                    // "player" or nothing is given. The amount is parsed first, so a non-numeric
                    // amount throws even for an unknown item and is reported by the outer catch.
                    if (parts.length >= 4) {
                        int amount = Integer.parseInt(parts[2]);
                        ItemStack item = itemDetector.getItem(parts[3]);
                        if (item != null && parts[1].equals("player")) {
                            item.setAmount(amount);
                            player.getInventory().addItem(item);
                        }
                    }
                    break;

                case "take":
                    // Same word layout as give; the item is removed from the calling player
                    // whatever the second word is.
                    if (parts.length >= 4) {
                        int amount = Integer.parseInt(parts[2]);
                        ItemStack item = itemDetector.getItem(parts[3]);
                        if (item != null) {
                            item.setAmount(amount);
                            player.getInventory().removeItem(item);
                        }
                    }
                    break;

                case "clear_inventory":
                    player.getInventory().clear();
                    break;

                // === EFFECT ===
                case "effect":
                    // Expects "effect <word> <type> <seconds> [amplifier]"; seconds become ticks
                    // at 20 per second, so "effect player speed 10 1" gives 200 ticks at amplifier
                    // 1. Without the fifth word the amplifier is 0, and an unknown type name is
                    // ignored.
                    if (parts.length >= 4) {
                        PotionEffectType type = potionDetector.getEffect(parts[2]);
                        int duration = Integer.parseInt(parts[3]) * 20;
                        int amplifier = parts.length > 4 ? Integer.parseInt(parts[4]) : 0;
                        if (type != null) {
                            player.addPotionEffect(new PotionEffect(type, duration, amplifier));
                        }
                    }
                    break;

                case "remove_effect":
                    // Only the third word is used, naming the effect to remove.
                    if (parts.length >= 3) {
                        PotionEffectType type = potionDetector.getEffect(parts[2]);
                        if (type != null) {
                            player.removePotionEffect(type);
                        }
                    }
                    break;

                case "clear_effects":
                    player.getActivePotionEffects().forEach(e -> 
                        player.removePotionEffect(e.getType()));
                    break;

                // === WELLALIA API ===
                case "function":
                    // These three cases do nothing while the API object is null. function needs a
                    // name plus at least one argument, whereas condition and custom_effect accept
                    // a bare name with an empty argument array. function prints its result only
                    // when it is non-null, while condition always prints true or false.
                    if (parts.length >= 3 && plugin.getWellaLiaAPI() != null) {
                        String funcName = parts[1];
                        String[] args = Arrays.copyOfRange(parts, 2, parts.length);
                        Object result = plugin.getWellaLiaAPI().callFunction(funcName, player, args);
                        if (result != null) {
                            player.sendMessage("§aResult: §e" + result);
                        }
                    }
                    break;

                case "condition":
                    if (parts.length >= 2 && plugin.getWellaLiaAPI() != null) {
                        String condName = parts[1];
                        String[] args = Arrays.copyOfRange(parts, 2, parts.length);
                        boolean result = plugin.getWellaLiaAPI().checkCondition(condName, player, args);
                        player.sendMessage("§aCondition result: §e" + result);
                    }
                    break;

                case "custom_effect":
                    if (parts.length >= 2 && plugin.getWellaLiaAPI() != null) {
                        String effectName = parts[1];
                        String[] args = Arrays.copyOfRange(parts, 2, parts.length);
                        plugin.getWellaLiaAPI().applyEffect(effectName, player, args);
                    }
                    break;

                case "send":
                    if (parts.length >= 3) {
                        // The text runs from the third word to the end of the line, so it keeps
                        // its inner spacing.
                        String msg = line.split("\\s+", 3)[2];
                        player.sendMessage(textFormatter.format(msg, player));
                    }
                    break;

                case "broadcast":
                    // Everything after the first colon, trimmed, is the message, so "broadcast
                    // all: Hello there" sends "Hello there" to every online player. A line without
                    // a colon sends nothing. The text is still formatted against the calling
                    // player.
                    if (line.contains(":")) {
                        String msg = line.substring(line.indexOf(":") + 1).trim();
                        Bukkit.broadcastMessage(textFormatter.format(msg, player));
                    }
                    break;

                case "title":
                    // Expects "title <word> <title> <subtitle> <fadeIn> <stay> <fadeOut>"; title
                    // and subtitle are single words because they come from the split, and the
                    // three numbers go straight to sendTitle as ticks, e.g. "title player Hi
                    // Welcome 10 70 20".
                    if (parts.length >= 7) {
                        player.sendTitle(
                                textFormatter.format(parts[2], player),
                                textFormatter.format(parts[3], player),
                                Integer.parseInt(parts[4]),
                                Integer.parseInt(parts[5]),
                                Integer.parseInt(parts[6])
                        );
                    }
                    break;

                case "actionbar":
                    if (parts.length >= 3) {
                        String msg = line.split("\\s+", 3)[2];
                        player.sendActionBar(textFormatter.format(msg, player));
                    }
                    break;

                case "sound":
                    // The third word is the sound name, the fourth the volume and the fifth the
                    // pitch, played at the player's current location.
                    if (parts.length >= 5) {
                        plugin.getEffectManager().playSound(player.getLocation(), 
                                parts[2], Float.parseFloat(parts[3]), Float.parseFloat(parts[4]));
                    }
                    break;

                // === PLAYER ===
                case "set":
                    if (parts.length >= 4) {
                        // The value is parsed before the attribute name is checked, so a
                        // non-numeric value fails even for an unknown name; an unknown name with a
                        // valid number does nothing.
                        double value = Double.parseDouble(parts[3]);
                        switch (parts[2].toLowerCase()) {
                            case "health":
                                // Capped because setHealth rejects values above the maximum; with
                                // a maximum of 20, "set player health 100" sets 20.
                                player.setHealth(Math.min(value, player.getMaxHealth()));
                                break;
                            case "food":
                                // The cast truncates, so 7.9 becomes 7.
                                player.setFoodLevel((int) value);
                                break;
                            case "level":
                                player.setLevel((int) value);
                                break;
                            case "xp":
                                // Scripts give experience as a percentage of the bar: 50 becomes
                                // 0.5.
                                player.setExp((float) value / 100);
                                break;
                            case "walk_speed":
                                // Scripts use a scale ten times larger than Bukkit's, so 2 becomes
                                // 0.2; Bukkit rejects speeds outside -1 to 1, so values beyond ±10
                                // throw and are reported by the outer catch.
                                player.setWalkSpeed((float) value / 10);
                                break;
                            case "fly_speed":
                                player.setFlySpeed((float) value / 10);
                                break;
                            case "max_health":
                                player.setMaxHealth(value);
                                break;
                        }
                    }
                    break;

                case "heal":
                    // Restores health to the current maximum and food to 20, then has the effect
                    // manager play its heal effect.
                    player.setHealth(player.getMaxHealth());
                    player.setFoodLevel(20);
                    plugin.getEffectManager().healEffect(player, 0.0);
                    break;

                case "feed":
                    player.setFoodLevel(20);
                    player.setSaturation(20f);
                    break;

                case "gamemode":
                    if (parts.length >= 2) {
                        // The last word is used, so "gamemode survival" and "gamemode player
                        // survival" both work; GameMode.valueOf throws on an unknown name, which
                        // lands in the outer catch.
                        player.setGameMode(GameMode.valueOf(parts[parts.length - 1].toUpperCase()));
                    }
                    break;

                // === WORLD ===
                case "teleport":
                    // Expects "teleport <word> <world> <x> <y> <z>"; an unknown world name does
                    // nothing. The effect is called before the teleport, so it receives the
                    // starting location together with the destination.
                    if (parts.length >= 6) {
                        World world = Bukkit.getWorld(parts[2]);
                        if (world != null) {
                            Location loc = new Location(world, Double.parseDouble(parts[3]), Double.parseDouble(parts[4]), Double.parseDouble(parts[5]));
                            plugin.getEffectManager().teleportEffect(player.getLocation(), loc);
                            player.teleport(loc);
                        }
                    }
                    break;

                case "spawn":
                    player.teleport(player.getWorld().getSpawnLocation());
                    break;

                case "particle":
                    // The third word is the particle name and the fourth the count, followed by
                    // three numbers; all are passed to the effect manager along with the player's
                    // location.
                    if (parts.length >= 7) {
                        plugin.getEffectManager().spawnParticle(player.getLocation(),
                                parts[2], Integer.parseInt(parts[3]), 0.0,
                                Double.parseDouble(parts[4]), Double.parseDouble(parts[5]),
                                Double.parseDouble(parts[6]));
                    }
                    break;

                // === NBT ===
                case "nbt_set":
                    if (parts.length >= 4) {
                        String target = parts[1];
                        String key = parts[2];
                        String value = parts[3];
                        
                        // The three player NBT cases act only when the second word is exactly
                        // "player" and report back to the player; the value here is a single word.
                        if (target.equals("player")) {
                            plugin.getNBTManager().setPlayerTag(player, key, value);
                            player.sendMessage("§aNBT set: " + key + " = " + value);
                        }
                    }
                    break;

                case "nbt_get":
                    if (parts.length >= 3) {
                        String target = parts[1];
                        String key = parts[2];
                        
                        if (target.equals("player")) {
                            // A tag with no value is shown as the word "null".
                            Object val = plugin.getNBTManager().getPlayerTag(player, key);
                            player.sendMessage("§6" + key + "§7: §e" + (val != null ? val : "null"));
                        }
                    }
                    break;

                case "nbt_remove":
                    if (parts.length >= 3) {
                        String target = parts[1];
                        String key = parts[2];
                        
                        if (target.equals("player")) {
                            plugin.getNBTManager().removePlayerTag(player, key);
                            player.sendMessage("§aRemoved NBT: " + key);
                        }
                    }
                    break;

                case "nbt_item_set":
                    if (parts.length >= 4) {
                        String itemName = parts[1];
                        String key = parts[2];
                        String value = parts[3];
                        
                        // Looks the item up by name, tags that stack and adds it to the inventory,
                        // so it gives a tagged item rather than editing one the player is holding.
                        ItemStack item = itemDetector.getItem(itemName);
                        if (item != null) {
                            plugin.getNBTManager().setItemTag(item, key, value);
                            player.getInventory().addItem(item);
                            player.sendMessage("§aItem NBT set: " + key + " = " + value);
                        }
                    }
                    break;

                case "nbt_item_get":
                    if (parts.length >= 2) {
                        String key = parts[1];
                        // Reads the item in the main hand; an empty hand (air) gets a fixed
                        // warning instead.
                        ItemStack item = player.getInventory().getItemInMainHand();
                        
                        if (item != null && !item.getType().isAir()) {
                            Object val = plugin.getNBTManager().getItemTag(item, key);
                            player.sendMessage("§6" + key + "§7: §e" + (val != null ? val : "null"));
                        } else {
                            player.sendMessage("§cMain hand boş! Bir eşya tut.");
                        }
                    }
                    break;

                // COOLDOWN
                case "cooldown":
                    // cooldown check <key> <seconds> <message shown while on cooldown>
                    if (parts.length >= 3 && parts[1].equalsIgnoreCase("check")) {
                        String key = parts[2];
                        // Seconds are optional and default to 0, which only checks without
                        // starting a cooldown.
                        int seconds = parts.length > 3 ? Integer.parseInt(parts[3]) : 0;
                        String message = parts.length > 4 ? line.split("\\s+", 5)[4].trim() : null;
                        
                        // While on cooldown this sends the message, and the following lines do
                        // not run.
                        if (plugin.getCooldownManager().isOnCooldown(player, key)) {
                            // Example: "cooldown check daily 60 Wait {time}s" with
                            // getRemainingSeconds returning 42 sends "Wait 42s" and stops the
                            // script.
                            long remaining = plugin.getCooldownManager().getRemainingSeconds(player, key);
                            if (message != null) {
                                String msg = message.replace("{time}", String.valueOf(remaining));
                                player.sendMessage(textFormatter.format(msg, player));
                            }
                            return false;
                        } else {
                            // The check and the start happen in one step, so a run that passes the
                            // check also starts the cooldown for the next run.
                            if (seconds > 0) {
                                plugin.getCooldownManager().setCooldown(player, key, seconds);
                            }
                        }
                    }
                    break;

                case "set_cooldown":
                    if (parts.length >= 3) {
                        String key = parts[1];
                        // Unlike the check, this case and remove_cooldown always send a
                        // confirmation to the player.
                        int seconds = Integer.parseInt(parts[2]);
                        plugin.getCooldownManager().setCooldown(player, key, seconds);
                        player.sendMessage("§aCooldown set for " + key + ": " + seconds + " seconds.");
                    }
                    break;

                case "remove_cooldown":
                    if (parts.length >= 2) {
                        String key = parts[1];
                        plugin.getCooldownManager().removeCooldown(player, key);
                        player.sendMessage("§aCooldown removed for " + key);
                    }
                    break;

                // GUI
                case "gui":
                    if (parts.length >= 2) {
                        // "open" needs a menu name as the third word and "close" needs none; any
                        // other second word does nothing.
                        if (parts[1].equalsIgnoreCase("open") && parts.length >= 3) {
                            String menuName = parts[2];
                            plugin.getGuiManager().openMenu(player, menuName);
                        } else if (parts[1].equalsIgnoreCase("close")) {
                            plugin.getGuiManager().closeMenu(player);
                        }
                    }
                    break;

                // DATABASE
                case "db":
                    if (parts.length >= 2) {
                        // Expects "db connect <url> <user> <pass> [maxSize]", with maxSize
                        // defaulting to 10. Each database action has its own catch, so its
                        // failures are reported with their own prefix and skip the outer catch;
                        // only a non-numeric maxSize reaches that catch.
                        if (parts[1].equalsIgnoreCase("connect") && parts.length >= 5) {
                            String url = parts[2];
                            String user = parts[3];
                            String pass = parts[4];
                            int maxSize = parts.length > 5 ? Integer.parseInt(parts[5]) : 10;
                            
                            try {
                                plugin.getDatabaseCommand().connect(url, user, pass, maxSize);
                                player.sendMessage("§aDatabase connected!");
                            } catch (Exception e) {
                                player.sendMessage("§cDB Error: " + e.getMessage());
                            }
                        } else if (parts[1].equalsIgnoreCase("query") && parts.length >= 3) {
                            // The SQL is the rest of the line from the third word.
                            String sql = line.split("\\s+", 3)[2].trim();
                            try {
                                // Only the row count is reported back to the player, not the rows
                                // themselves.
                                QueryResult result = plugin.getDatabaseCommand().query(sql);
                                player.sendMessage("§aQuery returned " + result.size() + " rows");
                            } catch (Exception e) {
                                player.sendMessage("§cQuery Error: " + e.getMessage());
                            }
                        } else if (parts[1].equalsIgnoreCase("update") && parts.length >= 3) {
                            // Uses the same rest-of-line rule as query and reports the number of
                            // affected rows.
                            String sql = line.split("\\s+", 3)[2].trim();
                            try {
                                int affected = plugin.getDatabaseCommand().update(sql);
                                player.sendMessage("§aUpdated " + affected + " rows");
                            } catch (Exception e) {
                                player.sendMessage("§cUpdate Error: " + e.getMessage());
                            }
                        } else if (parts[1].equalsIgnoreCase("close")) {
                            try {
                                plugin.getDatabaseCommand().close();
                                player.sendMessage("§aDatabase closed!");
                            } catch (Exception e) {
                                player.sendMessage("§cClose Error: " + e.getMessage());
                            }
                        }
                    }
                    break;

                // HTTP
                case "http":
                    if (parts.length >= 3) {
                        if (parts[1].equalsIgnoreCase("get")) {
                            String url = parts[2];
                            // getAsync returns a future that executeLine does not wait on, so the
                            // following lines run before the reply arrives. The callback then
                            // shows the body on success or the response code otherwise.
                            plugin.getHttpManager().getAsync(url).thenAccept(response -> {
                                if (response.isSuccess()) {
                                    player.sendMessage("§aHTTP GET: " + response.getBody());
                                } else {
                                    player.sendMessage("§cHTTP Error: " + response.getCode());
                                }
                            });
                        } else if (parts[1].equalsIgnoreCase("post") && parts.length >= 4) {
                            String url = parts[2];
                            // The body is the rest of the line after the URL, so "http post <url>
                            // a b" sends "a b".
                            String body = line.split("\\s+", 4)[3].trim();
                            plugin.getHttpManager().postAsync(url, body).thenAccept(response -> {
                                if (response.isSuccess()) {
                                    player.sendMessage("§aHTTP POST: " + response.getBody());
                                } else {
                                    player.sendMessage("§cHTTP Error: " + response.getCode());
                                }
                            });
                        }
                    }
                    break;
                case "kick":
                    if (parts.length >= 3) {
                        // The reason is the rest of the line from the third word, formatted for
                        // the player before the kick.
                        String reason = textFormatter.format(line.split("\\s+", 3)[2], player);
                        player.kickPlayer(reason);
                    }
                    break;
            }
        } catch (Exception e) {
            // Both the server log and the player get the exception message. The method then
            // returns true, so the script goes on with the next line.
            plugin.getLogger().warning("Script hatası: " + line + " -> " + e.getMessage());
            player.sendMessage("§cScript hatası: " + e.getMessage());
        }
        return true;
    }
}
