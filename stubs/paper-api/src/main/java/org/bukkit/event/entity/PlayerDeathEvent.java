// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerDeathEvent extends EntityEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() { return (Player) entity; }
    @Override
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
