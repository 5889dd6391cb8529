/*
 * Keeps variables in two scopes, one global map and one map per player keyed by the player's UUID,
 * and fills {name} placeholders in text with their values. A key containing "::" is split at its
 * first "::" into a root and an index; the root then holds a nested map of entries. set creates
 * that nested map, while get, has and remove only read it. parseVariables hands each placeholder
 * to resolveVariable, which can be steered by a global:: or player:: prefix. The typed getters
 * convert whatever get returns and fall back to a caller-supplied default.
 */
package com.wellalia.variable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class VariableManager {
    
    /**
     * Values are either plain objects or nested maps that getOrCreateCollection creates for
     * indexed keys.
     */
    private final Map<String, Object> globalVariables = new ConcurrentHashMap<>();
    /**
     * Inner maps are created lazily by computeIfAbsent on the first write for a player.
     */
    private final Map<UUID, Map<String, Object>> playerVariables = new ConcurrentHashMap<>();
    /**
     * Captures the text between a brace pair, where that text holds no closing brace; "{}" does
     * not match, and "{a{b}" captures "a{b".
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\{([^}]+)\\}");
    
    // ==================== Global Variables ====================
    
    public void setGlobal(String key, Object value) {
        // A null value means delete, because ConcurrentHashMap rejects null values with a
        // NullPointerException.
        if (value == null) {
            globalVariables.remove(key);
        } else {
            globalVariables.put(key, value);
        }
    }
    
    public Object getGlobal(String key) {
        return globalVariables.get(key);
    }
    
    public boolean hasGlobal(String key) {
        return globalVariables.containsKey(key);
    }
    
    public void removeGlobal(String key) {
        globalVariables.remove(key);
    }
    
    public Map<String, Object> getAllGlobal() {
        // Returns a shallow copy, so adding or removing keys does not touch the store, but nested
        // collection maps are still the same objects.
        return new HashMap<>(globalVariables);
    }
    
    // ==================== Player Variables ====================
    
    public void setPlayer(Player player, String key, Object value) {
        // The map is created even for a null value, so the emptiness check below discards it again
        // if nothing else was stored.
        Map<String, Object> vars = playerVariables.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<>());
        if (value == null) {
            vars.remove(key);
            if (vars.isEmpty()) {
                playerVariables.remove(player.getUniqueId());
            }
        } else {
            vars.put(key, value);
        }
    }
    
    public Object getPlayer(Player player, String key) {
        Map<String, Object> vars = playerVariables.get(player.getUniqueId());
        // A player with no map gives null, the same result as a missing key.
        return vars != null ? vars.get(key) : null;
    }
    
    public boolean hasPlayer(Player player, String key) {
        Map<String, Object> vars = playerVariables.get(player.getUniqueId());
        return vars != null && vars.containsKey(key);
    }
    
    public void removePlayer(Player player, String key) {
        Map<String, Object> vars = playerVariables.get(player.getUniqueId());
        if (vars != null) {
            vars.remove(key);
            if (vars.isEmpty()) {
                playerVariables.remove(player.getUniqueId());
            }
        }
    }
    
    public Map<String, Object> getAllPlayer(Player player) {
        Map<String, Object> vars = playerVariables.get(player.getUniqueId());
        // Gives a fresh empty map rather than null for a player with nothing stored.
        return vars != null ? new HashMap<>(vars) : new HashMap<>();
    }
    
    public void clearPlayer(Player player) {
        // Drops every variable of the player at once, including indexed collections.
        playerVariables.remove(player.getUniqueId());
    }
    
    private boolean isIndexedVariable(String fullKey) {
        return fullKey.contains("::");
    }
    
    private String[] splitIndexedKey(String fullKey) {
        // Splits at the first "::" only, so "kills::zombie::x" gives root "kills" and index
        // "zombie::x".
        int idx = fullKey.indexOf("::");
        if (idx == -1) return null;
        String root = fullKey.substring(0, idx);
        String index = fullKey.substring(idx + 2);
        return new String[]{root, index};
    }
    
    /**
     * Returns the nested map under root in the chosen scope, replacing an absent or non-map value
     * with a new empty ConcurrentHashMap.
     */
    private Map<String, Object> getOrCreateCollection(Player player, String root, boolean isGlobal) {
        if (isGlobal) {
            Object obj = globalVariables.get(root);
            if (!(obj instanceof Map)) {
                obj = new ConcurrentHashMap<String, Object>();
                globalVariables.put(root, obj);
            }
            return (Map<String, Object>) obj;
        } else {
            Map<String, Object> playerVars = playerVariables.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<>());
            Object obj = playerVars.get(root);
            if (!(obj instanceof Map)) {
                obj = new ConcurrentHashMap<String, Object>();
                playerVars.put(root, obj);
            }
            return (Map<String, Object>) obj;
        }
    }
    
    /**
     * For example, set(p, "kills::zombie", 3, false) leaves the player's "kills" entry as a map
     * {zombie=3}; keys without "::" go to setGlobal or setPlayer.
     */
    public void set(Player player, String key, Object value, boolean isGlobal) {
        if (isIndexedVariable(key)) {
            String[] parts = splitIndexedKey(key);
            if (parts == null) return;
            String root = parts[0];
            String index = parts[1];
            Map<String, Object> collection = getOrCreateCollection(player, root, isGlobal);
            // With a null value the collection is still fetched through getOrCreateCollection
            // first, so a plain value under root is swapped for an empty map that the check below
            // then removes.
            if (value == null) {
                collection.remove(index);
            } else {
                collection.put(index, value);
            }
            // An emptied collection is removed so that has on the root reports false; the player's
            // outer map is kept here even if it becomes empty.
            if (collection.isEmpty()) {
                if (isGlobal) {
                    globalVariables.remove(root);
                } else {
                    Map<String, Object> vars = playerVariables.get(player.getUniqueId());
                    if (vars != null) {
                        vars.remove(root);
                    }
                }
            }
        } else {
            if (isGlobal) {
                setGlobal(key, value);
            } else {
                setPlayer(player, key, value);
            }
        }
    }
    
    public Object get(Player player, String key, boolean isGlobal) {
        if (isIndexedVariable(key)) {
            String[] parts = splitIndexedKey(key);
            if (parts == null) return null;
            String root = parts[0];
            String index = parts[1];
            // Read-only lookup: do not create or overwrite the root variable
            Object collection = isGlobal ? getGlobal(root) : getPlayer(player, root);
            // A root that is absent or holds a plain value yields null.
            return collection instanceof Map ? ((Map<?, ?>) collection).get(index) : null;
        } else {
            return isGlobal ? getGlobal(key) : getPlayer(player, key);
        }
    }
    
    public boolean has(Player player, String key, boolean isGlobal) {
        if (isIndexedVariable(key)) {
            String[] parts = splitIndexedKey(key);
            if (parts == null) return false;
            String root = parts[0];
            String index = parts[1];
            // Read-only lookup: do not create or overwrite the root variable
            Object collection = isGlobal ? getGlobal(root) : getPlayer(player, root);
            return collection instanceof Map && ((Map<?, ?>) collection).containsKey(index);
        } else {
            return isGlobal ? hasGlobal(key) : hasPlayer(player, key);
        }
    }
    
    public void remove(Player player, String key, boolean isGlobal) {
        if (isIndexedVariable(key)) {
            String[] parts = splitIndexedKey(key);
            if (parts == null) return;
            String root = parts[0];
            String index = parts[1];
            // Read-only lookup, as in get: a plain value under root is left as it is
            Object found = isGlobal ? getGlobal(root) : getPlayer(player, root);
            if (!(found instanceof Map)) return;
            Map<String, Object> collection = (Map<String, Object>) found;
            collection.remove(index);
            // Same cleanup as in set: the last removed index also removes the root.
            if (collection.isEmpty()) {
                if (isGlobal) {
                    globalVariables.remove(root);
                } else {
                    Map<String, Object> vars = playerVariables.get(player.getUniqueId());
                    if (vars != null) {
                        vars.remove(root);
                    }
                }
            }
        } else {
            if (isGlobal) {
                removeGlobal(key);
            } else {
                removePlayer(player, key);
            }
        }
    }
    
    // ==================== Variable Parsing ====================
    
    public String parseVariables(String text, Player player) {
        if (text == null) return null;
        
        // appendReplacement and appendTail build the output piece by piece, copying the text
        // between matches unchanged.
        StringBuffer result = new StringBuffer();
        Matcher m = VARIABLE_PATTERN.matcher(text);
        
        while (m.find()) {
            String varName = m.group(1);
            Object value = resolveVariable(player, varName);
            // An unresolved placeholder becomes an empty string, so "Hi {name}!" with no name
            // gives "Hi !".
            String replacement = value != null ? value.toString() : "";
            // Quoting keeps "$" and "\" in values from being read as group references.
            m.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(result);
        return result.toString();
    }
    
    private Object resolveVariable(Player player, String varName) {
        boolean forceGlobal = false;
        boolean forcePlayer = false;
        String cleanName = varName;
        
        // Both prefixes are eight characters long; "global::kills::zombie" leaves "kills::zombie",
        // which get then treats as an indexed global lookup.
        if (varName.startsWith("global::")) {
            forceGlobal = true;
            cleanName = varName.substring(8);
        } else if (varName.startsWith("player::")) {
            forcePlayer = true;
            cleanName = varName.substring(8);
        }
        
        if (forceGlobal) {
            return get(player, cleanName, true);
        } else if (forcePlayer) {
            return get(player, cleanName, false);
        } else {
            // Without a prefix the player scope is tried first, so a player value hides a global
            // of the same name, and a global is used only when the player lookup gives null.
            Object val = get(player, cleanName, false);
            if (val != null) return val;
            return get(player, cleanName, true);
        }
    }
    
    // ==================== Utility Methods ====================
    
    public int getInt(Player player, String key, boolean isGlobal, int defaultValue) {
        Object val = get(player, key, isGlobal);
        // Numbers are truncated by intValue, so 3.9 gives 3, while the string "3.9" fails parseInt
        // and gives the default.
        if (val instanceof Number) return ((Number) val).intValue();
        if (val != null) {
            try { return Integer.parseInt(val.toString()); } catch (NumberFormatException e) { return defaultValue; }
        }
        return defaultValue;
    }
    
    public double getDouble(Player player, String key, boolean isGlobal, double defaultValue) {
        Object val = get(player, key, isGlobal);
        // Any Number converts directly; text is parsed, and a parse failure returns the default.
        if (val instanceof Number) return ((Number) val).doubleValue();
        if (val != null) {
            try { return Double.parseDouble(val.toString()); } catch (NumberFormatException e) { return defaultValue; }
        }
        return defaultValue;
    }
    
    public boolean getBoolean(Player player, String key, boolean isGlobal, boolean defaultValue) {
        Object val = get(player, key, isGlobal);
        if (val instanceof Boolean) return (Boolean) val;
        // Any other non-null value is true only for the text "true" in any case, so "yes" or 1
        // give false rather than the default.
        if (val != null) return val.toString().equalsIgnoreCase("true");
        return defaultValue;
    }
    
    public String getString(Player player, String key, boolean isGlobal, String defaultValue) {
        Object val = get(player, key, isGlobal);
        // Non-string values are rendered with toString, so a collection map prints as its map
        // text.
        return val != null ? val.toString() : defaultValue;
    }
}
