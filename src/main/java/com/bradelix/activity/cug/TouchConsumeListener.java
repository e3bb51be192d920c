package com.bradelix.activity.cug;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event on the view it is attached to.
 */
final class TouchConsumeListener implements android.view.View.OnTouchListener {

    final CugDataActivity activity;

    TouchConsumeListener(CugDataActivity cugdataactivity) {
        activity = cugdataactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Returning true marks each event as handled, so it goes no further.
        return true;
    }
}
