/*
 * Handles the older-posts response. A String result changes nothing; otherwise loadingOlder is
 * cleared, and for a non-empty post list the first timestamp is saved under min_time_stamp_ plus
 * the category id and the posts are saved on a new thread. An empty list sets canLoadMore to
 * false.
 */
package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;

class PostsCallback implements ProgressCallback {
	final NewsFragment host;
	
	PostsCallback(NewsFragment host) {
		this.host = host;
	}
	@Override
	public void onUpdate(Object result, int requestType, int responseCode) {
		if (result instanceof String) {
			return;
		}
		host.loadingOlder = false;
		Object[] output = (Object[]) result;
		ArrayList timeStamps;
		// Category 0 returns a single timestamp object and other categories a list; both cases
		// become a list whose first entry is stored.
		if (host.categoryId != 0) {
			timeStamps = (ArrayList) output[0];
		} else {
			timeStamps = new ArrayList<String>();
			timeStamps.add(output[0].toString());
		}
		
		ArrayList posts = (ArrayList) output[1];
		if (posts.size() != 0) {
			host.canLoadMore = true;
			host.loadOpinionCount(posts);
			PreferenceUtils.saveString(host.activity, "min_time_stamp_" + host.categoryId, (String) timeStamps.get(0));
			new Thread(new SaveListRunnable(this, posts)).start();
		} else {
			host.canLoadMore = false;
		}
	}
	
	@Override
	public void onUpdate(String message, int requestType, int responseCode) {
		host.loadingOlder = false;
	}
}
