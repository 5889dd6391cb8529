// Stand-in for a living Minecraft entity (part of the stand-in server): health and potion effects.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInLiving extends StandInEntity implements LivingEntity {
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20;
    private double maxHealth = 20;

    public StandInLiving(StandInServer server, UUID uuid, EntityType type, String name, Location location) {
        super(server, uuid, type, name, location);
    }

    @Override
    public double getHealth() { return health; }

    /** Between 0 and the max health, as on Paper. */
    @Override
    public void setHealth(double value) {
        if (value < 0 || value > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + value);
        }
        health = value;
        server.show(this, "health: " + value);
    }

    @Override
    public double getMaxHealth() { return maxHealth; }

    @Override
    public void setMaxHealth(double value) {
        // This accepts any value, including zero or less; Paper rejects a max health that is not
        // above 0.
        maxHealth = value;
        health = Math.min(health, value);
        server.show(this, "max health: " + value);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        server.show(this, "effect added: " + effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            server.show(this, "effect removed: " + type);
        }
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }
}
