// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final ItemStack item;
    private boolean cancelled;

    public PlayerItemConsumeEvent(Player who, ItemStack item) {
        super(who);
        this.item = item;
    }

    /**
     * Returns the stack it was given; Bukkit's getItem returns a copy.
     */
    public ItemStack getItem() { return item; }
    @Override
    public boolean isCancelled() { return cancelled; }
    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
    @Override
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
