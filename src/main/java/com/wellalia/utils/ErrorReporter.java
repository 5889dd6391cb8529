package com.wellalia.utils;

/**
 * Reports script errors; nothing calls it yet.
 */
public class ErrorReporter {

    public ErrorReporter() {
    }
}
