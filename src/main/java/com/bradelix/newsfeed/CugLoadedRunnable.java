/*
 * Runs on the UI thread with the opinion stories read by LoadCugRunnable. It stores them in the
 * OpinionFragment, builds the adapter, and marks the first story read because that page is shown
 * on load.
 */
package com.bradelix.newsfeed;

import com.bradelix.model.Story;

import java.util.ArrayList;

class CugLoadedRunnable implements Runnable {
	final LoadCugRunnable parent;
	final ArrayList bulletins;

	CugLoadedRunnable(LoadCugRunnable loadBulletinsRunnable,
			ArrayList paramArrayList) {
		parent = loadBulletinsRunnable;
		bulletins = paramArrayList;
	}

	@Override
	public void run() {
		parent.owner
				.setupAdapter(parent.owner.bulletins = bulletins);
		if ((bulletins != null) && (bulletins.size() > 0))
			parent.owner.markAsRead((Story) bulletins
					.get(0));
	}
}
