/*
 * Saves the given answers through NewsDao, then posts RefreshUiRunnable to the UI thread. The data
 * must be an ArrayList or the cast fails.
 */
package com.bradelix.activity;

import com.bradelix.analytics.NewsDao;

import java.util.ArrayList;

class DataSaveRunnable implements Runnable
{
	final Object data;

	final OpinionCountListener listener;

	DataSaveRunnable(OpinionCountListener listener, Object data)
	{
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void run()
	{
		NewsDao dao = new NewsDao();
		dao.saveAnswers((ArrayList) data);

		listener.mainActivity.runOnUiThread(new RefreshUiRunnable(this));
	}

}
