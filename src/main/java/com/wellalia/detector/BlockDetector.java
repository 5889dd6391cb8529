package com.wellalia.detector;

/**
 * Looks up blocks for scripts; nothing calls it yet.
 */
public class BlockDetector {

    public BlockDetector() {
    }
}
