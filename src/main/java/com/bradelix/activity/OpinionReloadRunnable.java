/*
 * Calls updateFromFragment(0) on OpinionActivity when run, the same step OpinionLoadRunnable
 * performs.
 */
package com.bradelix.activity;

class OpinionReloadRunnable implements Runnable{
    final OpinionActivity activity;

    OpinionReloadRunnable(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateFromFragment(0);
    }
}
