/*
 * Plays particles and sounds at a player's position, and lightning or a firework particle at a
 * given location. Particle and sound names are upper-cased and resolved with the enum valueOf, and
 * an unknown name is silently ignored through the caught IllegalArgumentException.
 */
package com.wellalia.utils;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class EffectApplier {
    
    public void playParticle(Player player, String particle, int count, double offsetX, double offsetY, double offsetZ) {
        try {
            Particle particleType = Particle.valueOf(particle.toUpperCase());
            Location loc = player.getLocation();
            // Uses World.spawnParticle, so every player who can see that spot sees the particles,
            // not only this player.
            player.getWorld().spawnParticle(particleType, loc, count, offsetX, offsetY, offsetZ);
        } catch (IllegalArgumentException ignored) {}
    }
    
    public void playSound(Player player, String sound, float volume, float pitch) {
        try {
            Sound soundType = Sound.valueOf(sound.toUpperCase());
            // Player.playSound plays the sound only for this player.
            player.playSound(player.getLocation(), soundType, volume, pitch);
        } catch (IllegalArgumentException ignored) {}
    }
    
    public void playLightning(Location location) {
        // strikeLightning produces real lightning, which can damage entities and start fires,
        // rather than a visual-only effect.
        location.getWorld().strikeLightning(location);
    }
    
    public void playFirework(Location location) {
        location.getWorld().spawnParticle(Particle.FIREWORK, location, 1);
    }
}
