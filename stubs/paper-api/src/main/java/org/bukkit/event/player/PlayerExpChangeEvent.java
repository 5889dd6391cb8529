// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerExpChangeEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final int amount;

    public PlayerExpChangeEvent(Player who, int amount) {
        super(who);
        this.amount = amount;
    }

    public int getAmount() { return amount; }
    @Override
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
