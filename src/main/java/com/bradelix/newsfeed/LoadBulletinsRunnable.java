package com.bradelix.newsfeed;

import com.bradelix.analytics.CugDao;
import com.bradelix.model.Story;

import java.util.ArrayList;

/**
 * Reads the circle's bulletins off the UI thread and posts them back. previousSize is kept so the
 * page to restore can be computed.
 */
class LoadBulletinsRunnable implements Runnable {
	final CugContentFragment owner;
	final long cugId;
	final boolean reselect;
	final int previousSize;

	LoadBulletinsRunnable(CugContentFragment parent, long cugId,
			boolean reselect, int previousSize) {
		owner = parent;
		this.cugId = cugId;
		this.reselect = reselect;
		this.previousSize = previousSize;
	}

	@Override
	public void run() {
		ArrayList<Story> localArrayList = new CugDao().getNewsForCug(cugId);
		owner.activity
				.runOnUiThread(new ShowBulletinsRunnable(this, localArrayList));
	}
}
