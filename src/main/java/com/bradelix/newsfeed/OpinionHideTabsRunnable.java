/*
 * Hides the opinion fragment's action bar and tab strip through its OpinionHideHelper owner; it
 * touches views, so it must run on the UI thread.
 */
package com.bradelix.newsfeed;

import android.view.View;

class OpinionHideTabsRunnable implements Runnable {
    final OpinionHideHelper owner;

    OpinionHideTabsRunnable(OpinionHideHelper ownerHelper) {
        owner = ownerHelper;
    }

    @Override
    public void run() {
        owner.owner.actionBar.hide();
        owner.owner.tabStrip.setVisibility(View.GONE);
    }
}
