/*
 * Sets the news fragment's pager to a stored position when run; FeedPageListener posts it after a
 * delay.
 */
package com.bradelix.newsfeed;

class PageScrollRunnable implements Runnable {
	final int position;
	final FeedPageListener outer;
	
	PageScrollRunnable(FeedPageListener outer, int position) {
		this.outer = outer;
		this.position = position;
	}
	
	@Override
	public void run() {
		outer.host.pager.setCurrentItem(position);
	}
}
