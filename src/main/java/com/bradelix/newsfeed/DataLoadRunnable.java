/*
 * Reads the stories for the fragment's category from NewsDao into newsByGroup, then posts
 * UiRefreshRunnable to the UI thread to rebuild the pager.
 */
package com.bradelix.newsfeed;

import com.bradelix.analytics.NewsDao;

class DataLoadRunnable implements Runnable {
	final boolean resetPosition;
	final NewsFragment host;
	
	DataLoadRunnable(NewsFragment outer, boolean resetPosition) {
		this.host = outer;
		this.resetPosition = resetPosition;
	}
	
	@Override
	public void run() {
		host.newsByGroup = new NewsDao().getNewsByVertical(host.categoryId);
		host.activity.runOnUiThread(new UiRefreshRunnable(this));
	}
}
