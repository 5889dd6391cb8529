// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The plugin.yml of a plug-in. */
public final class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> loaded = new Yaml().load(stream);
        this.values = loaded == null ? new LinkedHashMap<>() : loaded;
        // Bukkit throws InvalidDescriptionException and also requires a version; this stub accepts
        // a missing version, which getVersion then gives as an empty string.
        if (!(values.get("name") instanceof String) || !(values.get("main") instanceof String)) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.values = new LinkedHashMap<>(Map.of("name", name, "version", version, "main", main));
    }

    public String getName() { return (String) values.get("name"); }
    public String getMain() { return (String) values.get("main"); }
    public String getVersion() { return String.valueOf(values.getOrDefault("version", "")); }
    public List<String> getDepend() { return list("depend"); }
    public List<String> getSoftDepend() { return list("softdepend"); }
    public Map<String, Map<String, Object>> getCommands() { return map("commands"); }
    public Map<String, Map<String, Object>> getPermissions() { return map("permissions"); }

    private List<String> list(String key) {
        Object value = values.get(key);
        return value instanceof List ? (List<String>) value : new ArrayList<>();
    }

    private Map<String, Map<String, Object>> map(String key) {
        Object value = values.get(key);
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        if (value instanceof Map) {
            ((Map<String, Object>) value).forEach((name, entry) ->
                    result.put(name, entry instanceof Map ? (Map<String, Object>) entry : new LinkedHashMap<>()));
        }
        return result;
    }
}
