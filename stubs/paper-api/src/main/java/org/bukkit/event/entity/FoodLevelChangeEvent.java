// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    /**
     * Final here; Bukkit's event lets listeners set a new level with setFoodLevel.
     */
    private final int level;
    private boolean cancelled;

    public FoodLevelChangeEvent(HumanEntity what, int level) {
        super(what);
        this.level = level;
    }

    public int getFoodLevel() { return level; }
    @Override
    public HumanEntity getEntity() { return (HumanEntity) entity; }
    @Override
    public boolean isCancelled() { return cancelled; }
    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
    @Override
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
