/*
 * Starts TimeSavedActivity from OpinionActivity with request code 10000, so its result reaches
 * OpinionActivity's onActivityResult under that code.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

class OpenTimeSavedFromOpinionListener implements View.OnClickListener{
    final OpinionActivity activity;

    OpenTimeSavedFromOpinionListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, TimeSavedActivity.class);
        activity.startActivityForResult(i, 10000);
    }
}
