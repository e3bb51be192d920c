/*
 * On click, removes the side menu view from the settings layout and adds a RateUsFragment into
 * that layout.
 */
package com.bradelix.activity.cug;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.RateUsFragment;

final class RateUsClickListener implements View.OnClickListener {
        final CugDataActivity activity;

        RateUsClickListener(CugDataActivity activity1) {
            activity = activity1;
        }

        @Override
        public void onClick(View view) {
            activity.settingsLayout.removeView(activity.sideMenuView);
            // Added on the back stack as rateUs, so Back pops it; add leaves any fragment already
            // in the layout in place.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new RateUsFragment()).addToBackStack("rateUs").commit();
        }
    }
