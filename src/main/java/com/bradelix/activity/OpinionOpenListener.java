/*
 * Click handler that logs the opinion option through AnalyticsLogger and then starts
 * OpinionActivity from the held BookmarkActivity.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.mynit.AnalyticsLogger;

class OpinionOpenListener implements View.OnClickListener {

    final BookmarkActivity activity;

    OpinionOpenListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        AnalyticsLogger.logOpinionOption();
        Intent in = new Intent(activity,
                OpinionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set on the intent, so Android starts OpinionActivity with
        // new-task launch behaviour.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(in);
    }
}
