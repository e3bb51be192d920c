/*
 * Runnable that makes OpinionActivity update itself from the fragment at index 0.
 */
package com.bradelix.activity;

class OpinionLoadRunnable implements Runnable{
    final OpinionActivity activity;

    OpinionLoadRunnable(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateFromFragment(0);
    }
}
