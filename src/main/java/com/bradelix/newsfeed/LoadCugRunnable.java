/*
 * Background task that reads the circle's opinion stories from the local store and posts them to
 * the UI thread through CugLoadedRunnable. If the fragment has lost its activity by then, the
 * result is dropped.
 */
package com.bradelix.newsfeed;

import android.app.Activity;

import com.bradelix.analytics.CugDao;
import com.bradelix.model.Story;

import java.util.ArrayList;

class LoadCugRunnable implements Runnable {
	final OpinionFragment owner;
	final long cugId;

	LoadCugRunnable(OpinionFragment parent, long paramLong) {
		owner = parent;
		cugId = paramLong;
	}

	@Override
	public void run() {
		ArrayList<Story> items = new CugDao().getOpinionNews(cugId);
		Activity activity = owner.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new CugLoadedRunnable(this, items));
		}
	}
}
