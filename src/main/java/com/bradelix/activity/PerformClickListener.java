/*
 * Forwards a click on any view to the stored ImageView through performClick, so that image's own
 * click listener handles it.
 */
package com.bradelix.activity;

import android.view.View;
import android.widget.ImageView;

class PerformClickListener implements View.OnClickListener{
    final SplashActivity activity;
    final ImageView view;

    PerformClickListener(SplashActivity activity, ImageView view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.performClick();
    }
}
