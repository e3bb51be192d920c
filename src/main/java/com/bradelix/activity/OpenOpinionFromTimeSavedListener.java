/*
 * Logs the opinion-option event, then starts OpinionActivity from TimeSavedActivity; no result is
 * requested and TimeSavedActivity is not finished.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.mynit.AnalyticsLogger;

/**
 * Click listener class for the opinion button in TimeSavedActivity
 *
 * @see TimeSavedActivity
 * @see OpinionActivity
 */
class OpenOpinionFromTimeSavedListener implements View.OnClickListener {
    final TimeSavedActivity activity;

    OpenOpinionFromTimeSavedListener(TimeSavedActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logOpinionOption();
        Intent intent = new Intent(activity, OpinionActivity.class);
        // setFlags replaces the intent's flags, leaving FLAG_ACTIVITY_NEW_TASK as the only one
        // set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
