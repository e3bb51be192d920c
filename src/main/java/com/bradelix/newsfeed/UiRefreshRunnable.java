package com.bradelix.newsfeed;

import com.bradelix.activity.MainActivity;

class UiRefreshRunnable implements Runnable {
	final DataLoadRunnable dataLoader;
	
	UiRefreshRunnable(DataLoadRunnable dataLoader) {
		this.dataLoader = dataLoader;
	}
	
	@Override
	public void run() {
		int currentPosition = dataLoader.host.pager.getCurrentItem();
		dataLoader.host.onNewsDataChanged(false, false);
		dataLoader.host.rebuildPager();
		// The reader keeps their place only when a size was recorded, the list has not shrunk and no
		// reset or go-to-top is pending; otherwise the feed returns to the top.
		if (dataLoader.host.previousSize != 0 && !dataLoader.resetPosition && 
				dataLoader.host.newsByGroup.size() >= dataLoader.host.previousSize && !dataLoader.host.goingToTop) {
			dataLoader.host.pager.setCurrentItem(currentPosition);
			dataLoader.host.showGoToTop = true;
			if (dataLoader.host.pageIndex == MainActivity.selectedTabPosition) {
				// The count passed is the number of stories the refresh added (0 when none).
				dataLoader.host.showNewCount(dataLoader.host.newsByGroup.size() - dataLoader.host.previousSize, 
						true, dataLoader.host.categoryId == 0);
			}
			dataLoader.host.previousSize = dataLoader.host.newsByGroup.size();
		} else {
			dataLoader.host.showGoToTop = false;
			dataLoader.host.pager.setCurrentItem(0);
			if (!dataLoader.resetPosition && !dataLoader.host.goingToTop) {
				dataLoader.host.selectLatestNews();
			}
		}
		// Clearing goingToTop lets later refreshes keep the position; the else branch skipped
		// selectLatestNews here, so it runs once.
		if (dataLoader.resetPosition || dataLoader.host.goingToTop) {
			dataLoader.host.goingToTop = false;
			dataLoader.host.selectLatestNews();
		}
	}
}
