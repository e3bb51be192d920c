/*
 * On the top-news broadcast, notifies the fragment with both flags true, reloads its category's
 * stories from NewsDao, rebuilds the pager and moves one page past the position read before the
 * reload.
 */
package com.bradelix.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradelix.analytics.NewsDao;

class TopNotificationReceiver extends BroadcastReceiver {
	final NewsFragment host;
	
	TopNotificationReceiver(NewsFragment host) {
		this.host = host;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.mynit.NEWS_NOTIFICATION_TOP")) {
			host.onNewsDataChanged(true, true);
			int item = host.pager.getCurrentItem();
			host.newsByGroup = new NewsDao().getNewsByVertical(host.categoryId);
			host.rebuildPager();
			host.pager.setCurrentItem(item + 1);
		}
	}

}
