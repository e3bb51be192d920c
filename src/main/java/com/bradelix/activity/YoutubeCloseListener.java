/*
 * Click handler that closes the held YoutubePlayerActivity by calling finish on it, regardless of
 * which view was clicked.
 */
package com.bradelix.activity;

import android.view.View;

class YoutubeCloseListener implements View.OnClickListener {

    final YoutubePlayerActivity activity;

    YoutubeCloseListener(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
