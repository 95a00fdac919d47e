/*
 * Stand-in for the YouTube Android Player API (a video renderer, not served here).
 */
package com.google.android.youtube.player;

/**
 * The library's enum lists many more failures, such as SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
