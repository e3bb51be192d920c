/*
 * Runnable that writes a news list through a new NewsDao when run; data must be an ArrayList, or
 * the cast in run throws ClassCastException.
 */
package com.bradelix.activity;

import com.bradelix.analytics.NewsDao;

import java.util.ArrayList;

/**
 * Saves news on the thread the listener starts. No UI step follows.
 */
class QuestionSaveRunnable implements Runnable
{
	final Object data;

	final QuestionResultListener listener;

	QuestionSaveRunnable(QuestionResultListener listener, Object data)
	{
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void run()
	{
		NewsDao dao = new NewsDao();
		dao.saveNews((ArrayList) data);
	}
}
