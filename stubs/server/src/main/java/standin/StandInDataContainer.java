// Stand-in for Paper's persistent data container (part of the stand-in server): values by key.
package standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInDataContainer implements PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // The value is kept exactly as given; Paper converts it with the type's toPrimitive on set
        // and back with fromPrimitive on get.
        values.put(key, value);
    }

    /** True only when the stored value is of this type. */
    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return has(key, type) ? type.getComplexType().cast(values.get(key)) : null;
    }

    @Override
    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    @Override
    public Set<NamespacedKey> getKeys() {
        return new LinkedHashSet<>(values.keySet());
    }

    StandInDataContainer copy() {
        StandInDataContainer copy = new StandInDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandInDataContainer && values.equals(((StandInDataContainer) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
