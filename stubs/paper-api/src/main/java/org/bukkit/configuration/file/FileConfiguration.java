// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values read from a file; a dotted path walks into nested sections. */
public abstract class FileConfiguration {
    protected Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path, Object def) {
        Object current = values;
        for (String part : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return def;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current == null ? def : current;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path, int def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public List<?> getList(String path, List<?> def) {
        Object value = get(path, def);
        return value instanceof List ? (List<?>) value : def;
    }

    /** Each entry as text; an absent key gives an empty list. */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        for (Object value : getList(path, new ArrayList<>())) {
            if (value != null) {
                result.add(value.toString());
            }
        }
        return result;
    }
}
