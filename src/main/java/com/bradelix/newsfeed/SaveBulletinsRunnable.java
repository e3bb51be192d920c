/*
 * Background step that writes a fetched bulletin list to the local store. It then asks the
 * fragment to reload its circle, passing reselect on so the reload can keep the reader's page.
 */
package com.bradelix.newsfeed;

import com.bradelix.analytics.CugDao;

import java.util.ArrayList;

class SaveBulletinsRunnable implements Runnable {
	final CugContentFragment owner;
	final ArrayList bulletins;
	final boolean reselect;

	SaveBulletinsRunnable(CugContentFragment parent, ArrayList paramArrayList,
			boolean paramBoolean) {
		owner = parent;
		bulletins = paramArrayList;
		reselect = paramBoolean;
	}

	@Override
	public void run() {
		new CugDao().saveNews(bulletins);
		owner.loadNewItems(owner.groupData.id, reselect);
	}
}
