/*
 * Receives a fetch result for the fragment's circle. A non-empty list records the first story's
 * timestamp, saves the list in the background and hides the empty text. An empty list sets a
 * placeholder message, but only while no items are shown. A null or non-list result changes
 * nothing except the header label.
 */
package com.bradelix.newsfeed;

import android.view.View;

import com.bradelix.analytics.CugDao;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.Story;

import java.util.ArrayList;

/**
 * Handles freshly fetched bulletins. The circle timestamp is advanced to the timestamp of the first
 * entry before the list is saved.
 */
class BulletinFetchCallback implements ProgressCallback {
	final CugContentFragment owner;

	BulletinFetchCallback(CugContentFragment parent) {
		owner = parent;
	}

	@Override
	public void onUpdate(Object paramObject, int paramInt1, int paramInt2) {
		if ((paramObject != null) && ((paramObject instanceof ArrayList))) {
			ArrayList localArrayList = (ArrayList) paramObject;
			if (localArrayList.size() > 0) {
				new CugDao().updateCugTimestamp(owner.groupData.id,
						((Story) localArrayList.get(0)).timestamp);
				// The true is passed on as reselect to loadNewItems once saving finishes.
				owner.saveItemsAsync(localArrayList, true);
				owner.emptyText.setVisibility(View.GONE);
			} else if ((owner.emptyText != null) && (owner.items.size() == 0)) {
				owner.emptyText.setText("No Bulletin for you yet");
			}
		}
		// Runs for every result, including null, and restores the circle name in the header label.
		if (owner.newItemsText != null)
			owner.newItemsText.setText(owner.groupData.name);
	}

	@Override
	public void onUpdate(String paramString, int paramInt1, int paramInt2) {
	}
}
