/*
 * Handles a page of older bulletins. Any list result clears the fragment's loading flag. A
 * non-empty list is saved in the background without reselecting, and canLoadMore records whether
 * this page returned anything. A null or non-list result changes nothing.
 */
package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;

import java.util.ArrayList;

class BulletinLoadCallback implements ProgressCallback {
	final CugContentFragment owner;

	BulletinLoadCallback(CugContentFragment parent) {
		owner = parent;
	}

	@Override
	public void onUpdate(Object paramObject, int paramInt1, int paramInt2) {
		if ((paramObject != null) && ((paramObject instanceof ArrayList))) {
			owner.loading = false;
			ArrayList localArrayList = (ArrayList) paramObject;
			if (localArrayList.size() > 0) {
				owner.saveItemsAsync(localArrayList, false);
				owner.canLoadMore = true;
			} else {
				owner.canLoadMore = false;
			}
		}
	}

	@Override
	public void onUpdate(String paramString, int paramInt1, int paramInt2) {
	}
}
