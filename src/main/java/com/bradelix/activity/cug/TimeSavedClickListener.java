/*
 * Opens TimeSavedActivity on click and expects a result back.
 */
package com.bradelix.activity.cug;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.TimeSavedActivity;

final class TimeSavedClickListener implements View.OnClickListener {
    final CugDataActivity activity;

    TimeSavedClickListener(CugDataActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TimeSavedActivity.class);
        // Request code 10000 identifies this launch when its result reaches the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 10000);
    }
}
