// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, DIAMOND, IRON_INGOT, GOLD_INGOT, STONE, DIRT, BREAD, APPLE, COOKED_BEEF, DIAMOND_SWORD, IRON_SWORD,
    WOODEN_SWORD, DIAMOND_AXE, DIAMOND_PICKAXE, BOW, TRIDENT, ARROW, EMERALD, COMPASS, CHEST, PAPER;

    public boolean isAir() {
        return this == AIR;
    }

    /** Finds a material by name in any case, or null. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
