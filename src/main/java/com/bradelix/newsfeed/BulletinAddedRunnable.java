/*
 * Runs on the UI thread after a broadcast reports a new bulletin. It swaps the reloaded list into
 * the fragment's items and adapter, moves the pager one page forward and shows a notice.
 */
package com.bradelix.newsfeed;

import com.bradelix.utilities.MessageUtils;

import java.util.ArrayList;

class BulletinAddedRunnable implements Runnable {
	final BulletinBroadcastReceiver receiver;
	final ArrayList bulletins;
	final int currentItem;

	BulletinAddedRunnable(BulletinBroadcastReceiver broadcastReceiver,
			ArrayList paramArrayList, int i) {
		receiver = broadcastReceiver;
		bulletins = paramArrayList;
		currentItem = i;
	}

	@Override
	public void run() {
		receiver.owner.updateAdapter(receiver.owner.items = bulletins);
		// Adds one to the page index captured by the receiver, so page 3 becomes 4, matching the
		// one bulletin the message announces.
		receiver.owner.viewPager.setCurrentItem(
				1 + currentItem);
		MessageUtils.showMessage(receiver.owner.activity,
				"One New Bulletin Added");
	}
}
