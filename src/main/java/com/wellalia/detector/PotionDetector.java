package com.wellalia.detector;

import org.bukkit.potion.PotionEffectType;

/**
 * Turns a potion effect name from a script into its type.
 */
public class PotionDetector {

    /**
     * The type named in any case ("speed"), or null for an unknown name.
     */
    public PotionEffectType getEffect(String name) {
        return PotionEffectType.getByName(name);
    }
}
