/*
 * Hides MainActivity's timeIndicator, then starts TimeSavedActivity for a result with request code
 * 10000, which MainActivity's onActivityResult receives under that code.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

class OpenTimeSavedListener implements View.OnClickListener{
    final MainActivity activity;

    OpenTimeSavedListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timeIndicator.setVisibility(View.GONE);
        Intent i = new Intent(activity, TimeSavedActivity.class);
        activity.startActivityForResult(i, 10000);
    }
}
