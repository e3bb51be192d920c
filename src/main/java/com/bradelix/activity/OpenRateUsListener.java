/*
 * Removes the given view from OpinionActivity's settings panel, hides the tab strip and shows a
 * RateUsFragment there.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.RateUsFragment;

class OpenRateUsListener implements View.OnClickListener{
    final OpinionActivity activity;
    final View view;

    OpenRateUsListener(OpinionActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.settingsLayout.removeView(view);

        activity.tabStrip.setVisibility(View.GONE);
        // The fragment is added into R.id.settings_layout and placed on the back stack as
        // "rateUs", so Back pops it.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new RateUsFragment()).addToBackStack("rateUs").commit();
    }
}
