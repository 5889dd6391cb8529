// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PotionEffectType {
    /**
     * Only these twelve types exist here, so any other name gives null from getByName, while
     * Bukkit knows every vanilla effect.
     */
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = register("SPEED");
    public static final PotionEffectType SLOWNESS = register("SLOWNESS");
    public static final PotionEffectType HASTE = register("HASTE");
    public static final PotionEffectType STRENGTH = register("STRENGTH");
    public static final PotionEffectType JUMP_BOOST = register("JUMP_BOOST");
    public static final PotionEffectType REGENERATION = register("REGENERATION");
    public static final PotionEffectType RESISTANCE = register("RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = register("FIRE_RESISTANCE");
    public static final PotionEffectType INVISIBILITY = register("INVISIBILITY");
    public static final PotionEffectType NIGHT_VISION = register("NIGHT_VISION");
    public static final PotionEffectType POISON = register("POISON");
    public static final PotionEffectType GLOWING = register("GLOWING");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    private static PotionEffectType register(String name) {
        PotionEffectType type = new PotionEffectType(name);
        BY_NAME.put(name.toLowerCase(Locale.ROOT), type);
        return type;
    }

    public String getName() { return name; }

    /** The type named in any case, or null. */
    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return name;
    }
}
