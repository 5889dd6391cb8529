package com.wellalia.handler;

/**
 * Inherits all event execution code from {@link ScriptEventHandler}.
 */
public class EventHandler extends ScriptEventHandler {
}
