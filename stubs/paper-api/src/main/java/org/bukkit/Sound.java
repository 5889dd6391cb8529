// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ENDERMAN_TELEPORT, BLOCK_NOTE_BLOCK_PLING,
    UI_BUTTON_CLICK, ENTITY_GENERIC_EXPLODE, BLOCK_ANVIL_LAND
}
