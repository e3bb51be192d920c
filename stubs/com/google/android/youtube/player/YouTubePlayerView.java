// Stand-in for the YouTube Android Player API's YouTubePlayerView: nothing is streamed; the player shows the id of
// the video it was given (and the start time) in a TextView inside this view.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private static final String TAG = "YouTubePlayer";

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        // Any Context is accepted; the YouTube library throws IllegalStateException unless the
        // context is a YouTubeBaseActivity.
        super(context, attrs, defStyle);
    }

    /** Reports the player to the listener on the main thread, as the real view does once its service is bound. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // developerKey is ignored, where the YouTube library rejects a null or empty key.
        final TextView screen = new TextView(getContext());
        screen.setGravity(Gravity.CENTER);
        screen.setTextColor(Color.WHITE);
        removeAllViews();
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(screen), false);
            }
        });
    }

    private static final class Player implements YouTubePlayer {
        private final TextView screen;

        Player(TextView screen) {
            this.screen = screen;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // Only logged; the view's size and layout stay as they are.
            Log.d(TAG, "setFullscreen " + fullscreen);
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            screen.setText(timeMillis == 0 ? videoId : videoId + " @" + timeMillis + " ms");
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            Log.d(TAG, "setShowFullscreenButton " + show);
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            Log.d(TAG, "setPlayerStyle " + style);
        }

        @Override
        public void pause() {
            Log.d(TAG, "pause " + screen.getText());
        }
    }
}
