/*
 * Holds the cards fragment, not its activity, so the activity is looked up only after the wait.
 */
package com.bradelix.newsfeed;

import android.app.Activity;

/**
 * Sleeps 10 s on its own thread while the poll tabs show, then hides them on the UI thread.
 */
class OpinionHideHelper implements Runnable {
    final OpinionCardsFragment owner;

    OpinionHideHelper(OpinionCardsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000L);
            // Read after the sleep; a detached fragment gives null and the hide is skipped.
            Activity activity = owner.getActivity();
            if (activity != null)
                activity.runOnUiThread(new OpinionHideTabsRunnable(this));
        } catch (InterruptedException e) {
            // An interrupt during the sleep ends the thread without hiding.
            e.printStackTrace();
        }
    }
}
