/*
 * Click handler that records the tutorial as learnt under the same two preference keys
 * MainTutorialListener writes, then removes the tutorial view from the drawer and shows the app
 * menu.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.utilities.PreferenceUtils;

class TutorialLearntListener implements View.OnClickListener {

    final BookmarkActivity activity;

    TutorialLearntListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        PreferenceUtils.saveString(activity,
                "tutorialLearnt", "yes");
        PreferenceUtils.saveString(activity,
                "tutorialLearnt_major_release", "yes");
        // The view removed is whatever the activity's tutorialView field holds, so that field must
        // point at the view currently in the drawer for the removal to take effect.
        activity.drawer.removeView(activity.tutorialView);
        activity.appMenuLayout.setVisibility(View.VISIBLE);
    }
}
