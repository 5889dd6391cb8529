// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Entity, this one does not extend Metadatable or Nameable.
 */
public interface Entity extends CommandSender, PersistentDataHolder {
    UUID getUniqueId();
    EntityType getType();
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);
    void setVelocity(Vector velocity);
    void setFireTicks(int ticks);
    int getFireTicks();
    void remove();
}
