// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

/**
 * Bukkit's World also has spawnParticle overloads taking a particle data argument; only these
 * three plain ones exist here.
 */
public interface World {
    String getName();
    Location getSpawnLocation();
    List<Entity> getEntities();
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    Entity spawnEntity(Location location, EntityType type);
    LightningStrike strikeLightning(Location location);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void spawnParticle(Particle particle, Location location, int count);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
