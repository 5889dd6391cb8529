// Stand-in for Paper's item meta (part of the stand-in server): an item's persistent data.
package standin;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInItemMeta implements ItemMeta {
    private StandInDataContainer data = new StandInDataContainer();

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.data = data.copy();
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandInItemMeta && data.equals(((StandInItemMeta) other).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Empty without keys, unlike Paper, whose meta string names the meta type.
        return data.getKeys().isEmpty() ? "" : " " + data.getKeys();
    }
}
