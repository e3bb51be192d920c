package com.bradelix.activity.cug;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bradelix.newsfeed.OpinionFragment;

import java.util.List;

/**
 * Back arrow handler. It opens the opinion screen, or goes back if that screen is already present.
 */
final class BackClickListener implements View.OnClickListener {
    final CugDataActivity activity;

    BackClickListener(CugDataActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // When getBackStackEntryCount() returns 0, the opinion screen opens with id -1L rather than the current CUG.
        if (fm.getBackStackEntryCount() == 0) {
            activity.showOpinionFragment(-1L);
        } else {
            boolean opinionShown = false;

            List<Fragment> fragments = fm.getFragments();

            // Sets opinionShown if any non-null fragment in the list is an OpinionFragment.
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof OpinionFragment) {
                    opinionShown = true;
                }
            }

            // With an opinion fragment present, this acts like the system back press. Otherwise
            // the opinion screen opens for currentCugId.
            if (opinionShown) {
                activity.onBackPressed();
            } else {
                activity.showOpinionFragment(activity.currentCugId);
            }

        }

    }
}
