/*
 * Receives the opinion data for a freshly loaded card list and merges both into the fragment. The
 * cards are grouped with groupByKey, the answers are applied with applyUpdates, and the groups are
 * merged into newsByGroup. The pager is then rebuilt at the same position, and the answers are
 * stored through saveUpdates on a separate thread.
 */
package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.NewsCard;
import com.bradelix.utilities.CardStats;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class NewsLoadCallback implements ProgressCallback {

	private final NewsFragment fragment;
	ArrayList items;
	
	NewsLoadCallback(NewsFragment fragment, ArrayList dataList) {
		this.fragment = fragment;
		this.items = dataList;
	}
	
	@Override
	public void onUpdate(Object data, int requestCode, int what) {
		if(data!=null) {
			if(data instanceof ArrayList) {
				LinkedHashMap<Integer, ArrayList<NewsCard>> currentList = fragment.groupByKey(items);
				currentList = fragment.applyUpdates((ArrayList<CardStats>)data, currentList);
				// The first load adopts the grouped map. Later loads merge into the existing map,
				// where a matching key replaces its group but keeps its place in the order.
				if(fragment.newsByGroup == null) {
					fragment.newsByGroup = currentList;
				}
				fragment.newsByGroup.putAll(currentList);
				
				// The page is read before rebuilding, because a new adapter would otherwise leave
				// the pager at its start.
				int commentPageItem = fragment.pager.getCurrentItem();
				if(fragment.sizeSavePending) {
					PreferenceUtils.putInt(fragment.activity, "previous_data_size_" + fragment.categoryId, fragment.newsByGroup.size());
					fragment.sizeSavePending = false;
				}	
				fragment.rebuildPager();

				fragment.pager.setCurrentItem(commentPageItem);
				fragment.saveUpdates((ArrayList<CardStats>)data);
			}
		}
	}

	@Override
	public void onUpdate(String finishReason, int requestCode, int what) {
		
	}

}
