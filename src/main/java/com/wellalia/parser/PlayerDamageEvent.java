/*
 * A bare custom Event subclass that EventParser uses as the class for the "player damage" trigger.
 */
package com.wellalia.parser;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class PlayerDamageEvent extends Event {
    @Override
    public @NotNull HandlerList getHandlers() {
        return null;
    }
}
