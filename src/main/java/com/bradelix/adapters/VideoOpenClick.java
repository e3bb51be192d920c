/*
 * Click handler that logs a video-play event, then starts YoutubePlayerActivity from the adapter's
 * context, passing the card's videoRef as the "videoRef" extra.
 */
package com.bradelix.adapters;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.YoutubePlayerActivity;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.AnalyticsLogger;

class VideoOpenClick implements View.OnClickListener {
    final NewsPagerAdapter owner;
    final NewsCard item;

    VideoOpenClick(NewsPagerAdapter owner, NewsCard item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logYoutubeVideo();

        Intent youtubeIntent = new Intent(owner.context, YoutubePlayerActivity.class);
        youtubeIntent.putExtra("videoRef", item.videoRef);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when owner.context is not an Activity
        // context.
        youtubeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(youtubeIntent);
    }
}
