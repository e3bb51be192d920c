/*
 * Listens for a circle notification whose action ends with the owning fragment's group id. It
 * rereads that circle's bulletins from the local store and hands them to BulletinAddedRunnable on
 * the UI thread, together with the current pager position.
 */
package com.bradelix.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradelix.analytics.CugDao;
import com.bradelix.model.Story;

import java.util.ArrayList;

class BulletinBroadcastReceiver extends BroadcastReceiver {
	final CugContentFragment owner;

	BulletinBroadcastReceiver(CugContentFragment parent) {
		owner = parent;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// The action is compared without regard to case, and broadcasts for other circles are
		// ignored.
		if (paramIntent.getAction().equalsIgnoreCase(
				"com.mynit.CUG_NOTIFICATION_" + owner.groupData.id)) {
			ArrayList<Story> localArrayList = new CugDao()
					.getNewsForCug(owner.groupData.id);
			// The position is captured here, before the list is replaced, so that
			// BulletinAddedRunnable can offset it.
			int i = owner.viewPager.getCurrentItem();
			owner.activity.runOnUiThread(new BulletinAddedRunnable(this,
					localArrayList, i));
		}
	}
}
