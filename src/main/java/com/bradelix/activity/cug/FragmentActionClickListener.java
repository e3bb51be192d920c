/*
 * On click, asks the first fragment held by the activity's fragment manager to share its current
 * item, but only if that fragment is a CugContentFragment.
 */
package com.bradelix.activity.cug;

import android.view.View;

import com.bradelix.newsfeed.CugContentFragment;

final class FragmentActionClickListener implements View.OnClickListener {
    final CugDataActivity activity;
    FragmentActionClickListener(CugDataActivity cugdataactivity) {
        activity = cugdataactivity;
    }

    @Override
    public void onClick(View view) {
        // The size check keeps get(0) from failing on an empty list, and a fragment of any other
        // type leads to no action.
        if(activity.getSupportFragmentManager().getFragments().size()>0) {
            if (activity.getSupportFragmentManager().getFragments().get(0) instanceof CugContentFragment) {
                ((CugContentFragment) (activity.getSupportFragmentManager().getFragments().get(0))).shareCurrentItem();
            }
        }
    }
}
