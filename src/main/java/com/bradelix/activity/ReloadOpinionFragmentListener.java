/*
 * Click listener for OpinionActivity that refreshes the opinion cards fragment, if one is
 * registered under tag "0".
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.newsfeed.OpinionCardsFragment;

class ReloadOpinionFragmentListener implements View.OnClickListener{
    final OpinionActivity activity;

    ReloadOpinionFragmentListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same lookup as RefreshOpinionFragmentListener: tag "0", refreshed only if it is an
        // OpinionCardsFragment.
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(0));
        // A missing fragment or one of another class makes the click do nothing; the pager's
        // current position is never consulted.
        if (fragment != null && fragment instanceof OpinionCardsFragment){
            ((OpinionCardsFragment)fragment).refresh();
        }
    }
}
