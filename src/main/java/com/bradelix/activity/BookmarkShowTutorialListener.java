/*
 * Clicked from the bookmark screen's settings overlay. It closes that overlay and restarts the
 * tutorial by clearing the saved flags first.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.utilities.PreferenceUtils;

class BookmarkShowTutorialListener implements View.OnClickListener {

    final BookmarkActivity activity;
    /**
     * The view removed on click is this one, given at construction, not the clicked view passed to
     * onClick.
     */
    final View view;

    BookmarkShowTutorialListener(BookmarkActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.settingsLayout.removeView(this.view);
        activity.settingsLayout.removeView(this.view);
        activity.settingsLayout.setVisibility(View.GONE);
        activity.sideMenuOpen = true;
        // Both tutorial flags, general and major-release, go back to "no" before showTutorial, so
        // the tutorial counts as not learnt again.
        PreferenceUtils.saveString(activity,
                "tutorialLearnt", "no");
        PreferenceUtils.saveString(activity,
                "tutorialLearnt_major_release", "no");
        activity.showTutorial();
    }
}
