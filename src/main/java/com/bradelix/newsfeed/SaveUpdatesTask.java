/*
 * Stores a list of CardStats answers through NewsDao.saveAnswers. NewsFragment.saveUpdates runs it
 * on a new thread, off the UI thread.
 */
package com.bradelix.newsfeed;

import com.bradelix.analytics.NewsDao;
import com.bradelix.utilities.CardStats;

import java.util.ArrayList;

class SaveUpdatesTask implements Runnable {
	private final NewsFragment fragment;
	ArrayList items;
	
	SaveUpdatesTask(NewsFragment fragment, ArrayList dataList) {
		this.fragment = fragment;
		this.items = dataList;
	}
	
	@Override
	public void run() {
		NewsDao dao = new NewsDao();
		dao.saveAnswers((ArrayList<CardStats>) items);
	}
}
