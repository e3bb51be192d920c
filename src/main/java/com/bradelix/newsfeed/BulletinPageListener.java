/*
 * Follows the bulletin pager of a CugContentFragment. Each selected page is marked viewed, and
 * opinion stories get their count fetched. The navigation bar shows at the top and hides on
 * forward moves. The go-to-top menu item follows the position.
 */
package com.bradelix.newsfeed;

import android.view.MenuItem;

import com.bradelix.doubleviewpager.PageChangeCallback;
import com.bradelix.mynit.R;
import com.bradelix.adapters.CugNewsAdapter;
import com.bradelix.model.Story;

class BulletinPageListener implements PageChangeCallback {
	/**
	 * Previous selected position, starting at 0, so onPageSelected can tell a forward move from a
	 * backward one.
	 */
	int lastPosition;

	BulletinPageListener(CugContentFragment parent) {
		owner = parent;
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		if (owner.optionsMenu != null) {
			// paramInt1 is the page the scroll starts from. Scrolling from page 0 hides the
			// go-to-top item and resets the flag, and any other page shows it.
			if (paramInt1 == 0) {
				MenuItem localMenuItem = owner.optionsMenu.findItem(R.id.goToTop);
				if (localMenuItem != null) {
					localMenuItem.setVisible(false);
					owner.goToTopHidden = false;
				}
			} else {
				owner.showGoToTopOption();
			}
		}
	}

	@Override
	public void onPageSelected(int paramInt) {
		Story localStory = owner.items.get(paramInt);
		owner.markItemViewed(localStory);
		if (CugNewsAdapter.isOpinionLayout(localStory.layout)) {
			owner.adapter.fetchOpinionCount(localStory);
		}
		if (owner.navigation != null) {
			// Moving backward to a page above 0 leaves the bar as it is; for example, 5 to 3
			// neither shows nor hides it.
			if ((paramInt == 0) && (!owner.navigation.isShowing()))
				owner.navigation.show();
			else if ((paramInt > lastPosition) && (owner.navigation.isShowing()))
				owner.navigation.hide();
		}
		lastPosition = paramInt;
		if (paramInt > 0) {
			owner.showGoToTopOption();
		}
		// Every selection posts the fragment's timed action bar hide again.
		owner.scheduleActionBarHide();
	}

	final CugContentFragment owner;
}
