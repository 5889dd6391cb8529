package com.wellalia.effect;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Particles and sounds played in the world, so nearby players see and hear them. Unknown names
 * are ignored quietly, as in EffectApplier.
 */
public class EffectManager {

    /**
     * Portal particles at both ends and the enderman sound where the player arrives.
     */
    public void teleportEffect(Location from, Location to) {
        from.getWorld().spawnParticle(Particle.PORTAL, from, 50, 0.5, 1.0, 0.5);
        to.getWorld().spawnParticle(Particle.PORTAL, to, 50, 0.5, 1.0, 0.5);
        to.getWorld().playSound(to, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
    }

    public void spawnParticle(Location location, String name, int count, double speed, double offsetX, double offsetY, double offsetZ) {
        try {
            Particle particle = Particle.valueOf(name.toUpperCase());
            location.getWorld().spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, speed);
        } catch (IllegalArgumentException ignored) {}
    }

    public void playSound(Location location, String name, float volume, float pitch) {
        try {
            Sound sound = Sound.valueOf(name.toUpperCase());
            location.getWorld().playSound(location, sound, volume, pitch);
        } catch (IllegalArgumentException ignored) {}
    }

    /**
     * Hearts above the player's head.
     */
    public void healEffect(Player player, double speed) {
        // A copy is moved, so the player's own location is left as it is.
        Location above = player.getLocation().clone().add(0, 2, 0);
        player.getWorld().spawnParticle(Particle.HEART, above, 5, 0.5, 0.5, 0.5, speed);
    }
}
