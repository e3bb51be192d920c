/*
 * Click handler that marks the tutorial as learnt by saving "yes" under two preference keys, then
 * hides it through MainActivity's static hideTutorial.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.utilities.PreferenceUtils;

class MainTutorialListener implements View.OnClickListener {

    final MainActivity activity;

    MainTutorialListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(android.view.View v) {
        // Both keys get the same value; TutorialLearntListener writes the same pair, so either
        // path leaves identical stored flags.
        PreferenceUtils.saveString(activity,
                "tutorialLearnt", "yes");
        PreferenceUtils.saveString(activity,
                "tutorialLearnt_major_release", "yes");
        MainActivity.hideTutorial();
    }
}
