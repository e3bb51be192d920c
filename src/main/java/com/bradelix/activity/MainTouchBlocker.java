/*
 * Touch listener for MainActivity that consumes every touch event delivered to the view it is set
 * on.
 */
package com.bradelix.activity;

import android.view.MotionEvent;
import android.view.View;

class MainTouchBlocker implements View.OnTouchListener {

    final MainActivity activity;

    MainTouchBlocker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        // Returning true claims the event, so the view does not go on to handle it.
        return true;
    }
}
