// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerPortalEvent extends PlayerTeleportEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public PlayerPortalEvent(Player player, Location from, Location to) {
        super(player, from, to, TeleportCause.NETHER_PORTAL);
    }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
