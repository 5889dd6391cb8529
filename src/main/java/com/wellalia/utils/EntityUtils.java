/*
 * Static entity helpers: spawning an entity from a type name, finding entities or players around a
 * point, removing every entity of one type in a world, and setting health within bounds.
 */
package com.wellalia.utils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class EntityUtils {
    
    public static void spawnEntity(World world, String entityType, Location loc) {
        try {
            // An unknown type name throws IllegalArgumentException from valueOf, which is caught,
            // so nothing is spawned.
            EntityType type = EntityType.valueOf(entityType.toUpperCase());
            world.spawnEntity(loc, type);
        } catch (IllegalArgumentException ignored) {}
    }
    
    /**
     * The search area is a box with half-size radius on each axis, not a sphere. Example: with
     * radius 5, an entity offset by (5, 5, 5), about 8.66 blocks away, is included. Players are
     * filtered out.
     */
    public static List<Entity> getNearbyEntities(Location center, double radius) {
        return center.getWorld().getNearbyEntities(center, radius, radius, radius)
            .stream().filter(e -> !(e instanceof Player)).collect(Collectors.toList());
    }
    
    public static List<Player> getNearbyPlayers(Location center, double radius) {
        return center.getWorld().getNearbyEntities(center, radius, radius, radius)
            .stream().filter(e -> e instanceof Player).map(e -> (Player) e)
            .collect(Collectors.toList());
    }
    
    /**
     * Scans every loaded entity in the world and removes each one whose type matches.
     */
    public static void removeAllEntities(World world, EntityType type) {
        world.getEntities().stream().filter(e -> e.getType() == type)
            .forEach(Entity::remove);
    }
    
    /**
     * Example: with a max health of 20, a request of 25 sets 20 and a request of -3 sets 0.
     */
    public static void setHealth(LivingEntity entity, double health) {
        // Kept between zero and the entity's max health.
        entity.setHealth(Math.max(0, Math.min(health, entity.getMaxHealth())));
    }
}
