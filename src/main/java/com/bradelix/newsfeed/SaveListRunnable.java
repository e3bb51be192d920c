/*
 * Saves a list of posts through NewsDao; PostsCallback runs it on a new thread after a non-empty
 * response.
 */
package com.bradelix.newsfeed;

import com.bradelix.analytics.NewsDao;

import java.util.ArrayList;

class SaveListRunnable implements Runnable {
	final PostsCallback callback;
	final ArrayList items;
	SaveListRunnable(PostsCallback callback, ArrayList items) {
		this.callback = callback;
		this.items = items;
	}
	
	@Override
	public void run() {
		new NewsDao().saveNews(items);
	}
}
