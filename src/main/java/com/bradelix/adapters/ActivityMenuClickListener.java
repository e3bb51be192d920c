/*
 * Click handler that toggles the on-screen chrome of the activity held by the owning
 * NewsPagerAdapter: the tab strip on a MainActivity, or the action bar on a BookmarkActivity or
 * OpinionActivity.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.activity.BookmarkActivity;
import com.bradelix.activity.MainActivity;
import com.bradelix.activity.OpinionActivity;

class ActivityMenuClickListener implements View.OnClickListener {
    
    final NewsPagerAdapter owner;

    ActivityMenuClickListener(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Any other activity type matches none of the three checks, so the click does nothing.
        if (owner.activity instanceof MainActivity)
            ((MainActivity) owner.activity).toggleTabStrip();
        else if (owner.activity instanceof BookmarkActivity)
            ((BookmarkActivity) owner.activity).toggleActionBar();
        else if (owner.activity instanceof OpinionActivity)
            ((OpinionActivity) owner.activity).toggleActionBar();
    }
}
