// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

/** Reads YAML through SnakeYAML; "==: org.bukkit.inventory.ItemStack" maps become ItemStacks. */
public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) {
            return config;
        }
        try (InputStream in = new FileInputStream(file)) {
            Object loaded = new Yaml().load(in);
            if (loaded instanceof Map) {
                config.values = (Map<String, Object>) deserialize(loaded);
            }
        } catch (IOException | RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    private static Object deserialize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), deserialize(v)));
            // Only ItemStack maps become objects here; Bukkit deserializes any registered
            // serializable class named under "==", and keeps nested maps as configuration sections
            // rather than plain maps.
            if (ItemStack.class.getName().equals(map.get("=="))) {
                return ItemStack.deserialize(map);
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(deserialize(v)));
            return list;
        }
        return value;
    }
}
