/*
 * Looks up OpinionActivity's fragment tagged "0" and calls refresh on it when it is an
 * OpinionCardsFragment.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.newsfeed.OpinionCardsFragment;

class RefreshOpinionFragmentListener implements View.OnClickListener{
    final OpinionActivity activity;

    RefreshOpinionFragmentListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(0));
        // A missing fragment or another type leaves the click a no-op.
        if (fragment != null && fragment instanceof OpinionCardsFragment)
            ((OpinionCardsFragment)fragment).refresh();
    }
}
