/*
 * When a news broadcast for the fragment's own category arrives, notifies the fragment, reloads
 * that category's stories from NewsDao, rebuilds the pager and moves one page past where the
 * reader was.
 */
package com.bradelix.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradelix.analytics.NewsDao;

class NewsNotificationReceiver extends BroadcastReceiver {
	final NewsFragment host;
	
	NewsNotificationReceiver(NewsFragment host) {
		this.host = host;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.mynit.NEWS_NOTIFICATION_" + host.categoryId)) {
			host.onNewsDataChanged(true, false);
            host.newsByGroup = new NewsDao().getNewsByVertical(host.categoryId);
            int item = host.pager.getCurrentItem();
            host.rebuildPager();
            host.pager.setCurrentItem(item + 1);
        }
	}

}
