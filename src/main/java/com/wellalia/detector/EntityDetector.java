package com.wellalia.detector;

/**
 * Looks up entities for scripts; nothing calls it yet.
 */
public class EntityDetector {

    public EntityDetector() {
    }
}
