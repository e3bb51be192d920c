/*
 * Click handler that shares a snapshot of the time-saved screen: it hides the app menu, shows the
 * branding, saves a screenshot of timeSavedLayout, hands the image path to a ShareDialog, then
 * restores both layouts.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.utilities.ViewScreenshotSaver;
import com.bradelix.utilities.ShareDialog;

class TimeSavedShareListener implements View.OnClickListener {

    final TimeSavedActivity activity;

    TimeSavedShareListener(TimeSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The visibility swap comes before the capture so the saved image shows the branding
        // instead of the menu.
        activity.appMenuLayout.setVisibility(View.INVISIBLE);
        activity.brandingLayout.setVisibility(View.VISIBLE);
        String imagePath = ViewScreenshotSaver.saveScreenshot(activity.timeSavedLayout, 0L);
        new ShareDialog(activity,imagePath,"").share();
        // Restoring right after share() returns the screen to menu visible and branding invisible.
        activity.appMenuLayout.setVisibility(View.VISIBLE);
        activity.brandingLayout.setVisibility(View.INVISIBLE);
    }
}
