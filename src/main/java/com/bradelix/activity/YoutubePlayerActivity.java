/*
 * Plays one YouTube video named by the videoRef intent extra. The player view is initialized only
 * when extras exist, and a tap on the root layout goes to YoutubeCloseListener.
 */
package com.bradelix.activity;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.bradelix.mynit.R;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	String videoRef = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);
        
        Bundle extras = getIntent().getExtras();
		findViewById(R.id.layout).setOnClickListener(new YoutubeCloseListener(this));

        if(extras != null) {
            videoRef = extras.getString("videoRef");

            ((YouTubePlayerView)findViewById(R.id.youtube_view)).initialize("YOUR_YOUTUBE_API_KEY",this);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // On a fresh start the video loads from 0 ms, not in fullscreen, with the fullscreen
        // button shown. A restored player keeps its state, and none of these settings are applied
        // again.
        if (!wasRestored) {
            youTubePlayer.setFullscreen(false);
            if (!wasRestored) {
                youTubePlayer.loadVideo(videoRef,0);
            }
            youTubePlayer.setShowFullscreenButton(true);

            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
    }
}
