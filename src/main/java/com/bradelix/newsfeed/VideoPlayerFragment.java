/*
 * Hosts a YouTube player whose player lives in a static field, so all instances and callers share
 * one reference. releasePlayer leaves fullscreen, onPause pauses playback, and onDestroyView
 * forces portrait and clears the reference.
 */
package com.bradelix.newsfeed;

import android.content.pm.ActivityInfo;

public class VideoPlayerFragment extends com.google.android.youtube.player.YouTubePlayerSupportFragment {
    public static com.google.android.youtube.player.YouTubePlayer player;
    public static boolean initialized = false;

    public static void releasePlayer() {
        if (player != null) {
            player.setFullscreen(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();

        }
    }


}
