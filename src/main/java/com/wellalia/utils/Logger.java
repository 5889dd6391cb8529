package com.wellalia.utils;

/**
 * The plugin's own logger; nothing calls it yet.
 */
public class Logger {

    public Logger() {
    }
}
