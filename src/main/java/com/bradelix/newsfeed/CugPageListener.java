/*
 * Page listener for OpinionFragment. A selected story is marked read, and opinion layouts get
 * their count fetched. The action bar is shown at page 0 and hidden on forward moves. The
 * go-to-top item is hidden while scrolling from page 0 and shown beyond it.
 */
package com.bradelix.newsfeed;

import android.view.MenuItem;

import com.bradelix.doubleviewpager.PageChangeCallback;
import com.bradelix.adapters.CugNewsAdapter;
import com.bradelix.model.Story;
import com.bradelix.mynit.R;

class CugPageListener implements PageChangeCallback {
	/**
	 * Last selected position; comparing with it picks out forward moves, which hide the action
	 * bar.
	 */
	int lastPosition;

	CugPageListener(OpinionFragment parent) {
		owner = parent;
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		if (owner.menu != null) {
			if (paramInt1 == 0) {
				MenuItem localMenuItem = owner.menu.findItem(R.id.goToTopOpinion);
				if (localMenuItem != null) {
					localMenuItem.setVisible(false);
				}
				owner.topVisible = false;
			}
		}
		if (paramInt1 > 0) {
			owner.showGoToTop();
		}
	}

	@Override
	public void onPageSelected(int paramInt) {
		Story localStory = owner.bulletins.get(paramInt);
		owner.markAsRead(localStory);
		if (CugNewsAdapter.isOpinionLayout(localStory.layout)) {
			owner.adapter.fetchOpinionCount(localStory);
		}
		// A backward move to a page above 0 changes nothing; for example, going from 5 to 3
		// neither shows nor hides the bar.
		if ((paramInt == 0) && (!owner.actionBar.isShowing()))
			owner.actionBar.show();
		else if ((paramInt > lastPosition) && (owner.actionBar.isShowing())) {
			owner.actionBar.hide();
		}
		if (paramInt > 0) {
			owner.showGoToTop();
		}
		lastPosition = paramInt;
		// Posts the 10 second hide again after every selection.
		owner.scheduleActionBarHide();
	}

	final OpinionFragment owner;
}
