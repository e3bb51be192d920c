/*
 * Runs on the UI thread with the list read by LoadBulletinsRunnable. It stores the list as the
 * fragment's items, refreshes the adapter, and then chooses which page to show.
 */
package com.bradelix.newsfeed;

import com.bradelix.model.Story;

import java.util.ArrayList;

class ShowBulletinsRunnable implements Runnable {
	final LoadBulletinsRunnable parent;
	final ArrayList bulletins;

	ShowBulletinsRunnable(LoadBulletinsRunnable loadItemRunnable,
			ArrayList paramArrayList) {
		parent = loadItemRunnable;
		bulletins = paramArrayList;
	}

	@Override
	public void run() {
		parent.owner
				.updateAdapter(parent.owner.items = bulletins);
		// At page 0 the first story is marked viewed. Otherwise reselect moves the page by the
		// list's growth: position 2 with 5 old and 7 new items goes to 4. Without reselect the old
		// position is kept.
		if ((bulletins != null) && (bulletins.size() > 0))
			if (parent.owner.currentPosition == 0) {
				parent.owner
						.markItemViewed((Story) bulletins
								.get(0));
			} else if (parent.reselect)
				parent.owner.viewPager
						.setCurrentItem(parent.owner.currentPosition
								+ bulletins.size() - parent.previousSize);
			else
				parent.owner.viewPager
						.setCurrentItem(parent.owner.currentPosition);
	}
}
