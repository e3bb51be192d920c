/*
 * Click handler that launches TimeSavedActivity from BookmarkActivity and asks for a result back.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

class TimeSavedOpenListener implements View.OnClickListener {

    final BookmarkActivity activity;

    TimeSavedOpenListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent in = new Intent(activity,
                TimeSavedActivity.class);
        // Request code 10000 is delivered back with the result, which lets the caller tell this
        // launch apart from others.
        activity.startActivityForResult(in, 10000);
    }
}
