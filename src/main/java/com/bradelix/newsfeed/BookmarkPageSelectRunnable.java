/*
 * Runs after the delay that BookmarkPageListener posts and sets the bookmark pager's current item
 * to the stored position, reaching the pager through the listener and its fragment.
 */
package com.bradelix.newsfeed;

class BookmarkPageSelectRunnable implements Runnable {
    final BookmarkPageListener owner;
    final int position;

    BookmarkPageSelectRunnable(
            BookmarkPageListener bookmarkpageListener, int position) {
        owner = bookmarkpageListener;
        this.position = position;
    }

    @Override
    public void run() {
        owner.owner.pager.setCurrentItem(position);
    }
}
