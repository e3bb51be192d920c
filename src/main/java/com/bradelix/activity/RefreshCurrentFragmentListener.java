package com.bradelix.activity;

import android.view.View;

import com.bradelix.newsfeed.NewsFragment;

/**
 * On click, finds MainActivity's fragment tagged with the pager's current position as a string
 * and, if it is a NewsFragment, calls pauseAdapter.
 */
class RefreshCurrentFragmentListener implements View.OnClickListener{
    final MainActivity activity;

    RefreshCurrentFragmentListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = activity.viewPager.getCurrentItem();
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(position));

        // No fragment under that tag, or one of another type, means the click does nothing.
        if (fragment != null && fragment instanceof NewsFragment)
            ((NewsFragment)fragment).pauseAdapter();
    }
}
