// Stand-in for the YouTube Android Player API's YouTubePlayer (see YouTubePlayerView for what it does).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId, int timeMillis);

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void pause();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }
}
