package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.model.NewsCard;
import com.bradelix.mynit.AnalyticsLogger;

/**
 * Opens OpinionActivity from MainActivity, hiding voiceIndicator and forwarding the card held in
 * its tag as the "opinion_news" extra.
 */
class OpenOpinionListener implements View.OnClickListener{
    final MainActivity activity;

    OpenOpinionListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logOpinionOption();
        activity.voiceIndicator.setVisibility(View.GONE);
        Intent i = new Intent(activity, OpinionActivity.class);

        Object tag = activity.voiceIndicator.getTag();
        // A NewsCard tag also clears timeIndicator's tag; any other tag leaves it untouched.
        if (tag != null && tag instanceof NewsCard)
            activity.timeIndicator.setTag(null);

        // The cast runs for every tag, so the tag must be null or a NewsCard; null passes through
        // as a null extra.
        i.putExtra("opinion_news", (NewsCard)tag);

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
