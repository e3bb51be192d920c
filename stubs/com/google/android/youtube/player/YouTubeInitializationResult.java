// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the player stand-in always initializes).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
