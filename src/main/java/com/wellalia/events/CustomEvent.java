/*
 * Defines a Bukkit event that carries a player, a name and a free-form payload of extra values.
 * Bukkit needs the instance getHandlers and the static getHandlerList to return the same HANDLERS
 * list, so listeners for this event type can be registered and called.
 */
package com.wellalia.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CustomEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final String eventName;
    private final Object[] data;

    public CustomEvent(Player player, String eventName, Object... data) {
        this.player = player;
        this.eventName = eventName;
        this.data = data;
    }

    public Player getPlayer() {
        return player;
    }

    public String getEventName() {
        return eventName;
    }

    public Object[] getData() {
        return data;
    }

    /**
     * Returns null both for an index outside the payload and for a value of another type. For
     * example, getData(5, String.class) on a two-value payload returns null.
     */
    public <T> T getData(int index, Class<T> type) {
        if (index < 0 || index >= data.length) {
            return null;
        }
        if (type.isInstance(data[index])) {
            return type.cast(data[index]);
        }
        return null;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
