package com.bradelix.adapters;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.YoutubePlayerActivity;
import com.bradelix.model.Story;
import com.bradelix.mynit.AnalyticsLogger;

/**
 * Passes the videoRef as the video id. FLAG_ACTIVITY_NEW_TASK allows starting from a context that
 * is not an activity.
 */
class YoutubeClickListener implements View.OnClickListener {
    final CugNewsAdapter adapter;
    final Story story;

    YoutubeClickListener(CugNewsAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logYoutubeVideo();
        Intent intent = new Intent(adapter.context, YoutubePlayerActivity.class);
        intent.putExtra("videoRef", story.videoRef);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
