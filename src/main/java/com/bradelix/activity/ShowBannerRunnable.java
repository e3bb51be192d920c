/*
 * Shows the voice indicator and stores the news card as its tag. It touches views, so it must run
 * on the UI thread.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.model.NewsCard;

class ShowBannerRunnable implements Runnable
{
	final NewsCard item;

	final MainActivity mainActivity;

	ShowBannerRunnable(MainActivity activity, NewsCard newsCard)
	{
		mainActivity = activity;
		item = newsCard;
	}

	@Override
	public void run()
	{
		mainActivity.voiceIndicator.setTag(item);
		mainActivity.voiceIndicator.setVisibility(View.VISIBLE);
	}
}
