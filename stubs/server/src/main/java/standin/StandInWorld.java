// Stand-in for a Minecraft world (part of the stand-in server): its entities, and the sounds,
// particles and lightning that players near them see or hear.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;

/**
 * Keeps spawned entities in a list and reports lightning, sounds and particles to online players
 * of this world within 32 blocks; unlike Bukkit, the sound range here ignores volume.
 */
public class StandInWorld implements World {
    /** Players this close to a sound, particle or lightning notice it. */
    private static final double NEAR = 32;
    private static final List<EntityType> NOT_LIVING = List.of(EntityType.ITEM, EntityType.LIGHTNING_BOLT, EntityType.ARMOR_STAND);
    private final StandInServer server;
    private final String name;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    /** Spawned entities and the online players in this world. */
    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).forEach(all::add);
        return all;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location center, double x, double y, double z) {
        return getEntities().stream().filter(e -> {
            Location at = e.getLocation();
            return Math.abs(at.getX() - center.getX()) <= x && Math.abs(at.getY() - center.getY()) <= y
                    && Math.abs(at.getZ() - center.getZ()) <= z;
        }).collect(Collectors.toList());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = NOT_LIVING.contains(type)
                ? new StandInEntity(server, UUID.randomUUID(), type, type.name().toLowerCase(), location)
                : new StandInLiving(server, UUID.randomUUID(), type, type.name().toLowerCase(), location);
        entities.add(entity);
        server.log("Spawned " + type + " at " + location);
        return entity;
    }

    void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            server.log("Removed " + entity.getType() + " at " + entity.getLocation());
        }
    }

    @Override
    public LightningStrike strikeLightning(Location location) {
        // Here the strike only notifies nearby players and never joins the entity list, unlike
        // Bukkit's lightning entity, which can damage and ignite.
        nearbyPlayers(location).forEach(p -> server.show(p, "sees lightning at " + location));
        return new StandInEntity.Lightning(server, location);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        nearbyPlayers(location).forEach(p -> p.playSound(location, sound, volume, pitch));
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 0);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        nearbyPlayers(location).forEach(p -> server.show(p, "sees particle " + particle + " x" + count + " at " + location
                + " (offset " + offsetX + ", " + offsetY + ", " + offsetZ + ", speed " + extra + ")"));
    }

    private List<Player> nearbyPlayers(Location location) {
        return server.getOnlinePlayers().stream()
                .filter(p -> p.getWorld() == this && p.getLocation().distance(location) <= NEAR)
                .collect(Collectors.toList());
    }

    @Override
    public String toString() {
        return name;
    }
}
