/*
 * Saves stories through NewsDao, posts ReloadAfterSaveRunnable to the UI thread to decide from the
 * request type whether to fetch again, then passes the same list to openNews.
 */
package com.bradelix.newsfeed;

import com.bradelix.analytics.NewsDao;

import java.util.ArrayList;

class SaveItemsRunnable implements Runnable {
	final int requestType;
	final NewsFragment host;
	final Object items;
	SaveItemsRunnable(NewsFragment outer, Object items, int requestType) {
		this.host = outer;
		this.items = items;
		this.requestType = requestType;
	}
	
	@Override
	public void run() {
		ArrayList news = (ArrayList) items;
		new NewsDao().saveNews(news);
		host.activity.runOnUiThread(new ReloadAfterSaveRunnable(this));
		host.openNews(news);
		
	}
}
