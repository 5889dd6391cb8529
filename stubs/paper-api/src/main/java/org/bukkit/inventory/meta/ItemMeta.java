// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataHolder;

public interface ItemMeta extends PersistentDataHolder, Cloneable {
    ItemMeta clone();
}
