// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, LIGHTNING_BOLT, ZOMBIE, SKELETON, CREEPER, COW, PIG, SHEEP, CHICKEN, VILLAGER, ARMOR_STAND
}
