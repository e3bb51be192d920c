/*
 * Handles the broadcast registered by the fragment on "com.mynit.VOICE_UPDATE_" plus categoryId.
 * It swaps the card carried in the "news" extra into its group at the same index and lets the
 * pager adapter apply its opinion. Only the first card with a matching id is replaced; if none
 * matches, nothing changes.
 */
package com.bradelix.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradelix.model.NewsCard;
import com.bradelix.utilities.AppUtils;

import java.util.ArrayList;
import java.util.Set;

class NewsUpdateReceiver extends BroadcastReceiver {
	
	private final NewsFragment fragment;

	NewsUpdateReceiver(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent newIntent) {
		Bundle extras = newIntent.getExtras();
		NewsCard news = (NewsCard) extras.get("news");
		Set<Integer> keySet = fragment.newsByGroup.keySet();
		for (int key : keySet) {
			if (key == AppUtils.concatInts(news.appId, news.verticalId)) {
				ArrayList<NewsCard> list = fragment.newsByGroup.get(key);
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).newsId == news.newsId) {
						list.remove(i);
						list.add(i, news);
						fragment.pagerAdapter.applyOpinion(news);
						return;
					}
				}
			}
		}
	}

}
