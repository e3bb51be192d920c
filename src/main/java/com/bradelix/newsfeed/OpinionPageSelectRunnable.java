/*
 * Runs after the delay that OpinionPageListener posts and sets the opinion pager's current item to
 * the stored position, reaching the pager through the listener and its fragment.
 */
package com.bradelix.newsfeed;

class OpinionPageSelectRunnable implements Runnable {
    final OpinionPageListener owner;
    final int position;

    OpinionPageSelectRunnable(OpinionPageListener opinionPageListener, int position) {
        owner = opinionPageListener;
        this.position = position;
    }

    @Override
    public void run() {
        owner.owner.pager.setCurrentItem(position);
    }
}
