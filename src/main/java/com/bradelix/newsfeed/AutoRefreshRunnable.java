package com.bradelix.newsfeed;

/**
 * Posted once, 10 seconds after the view is created, and does nothing when navigation is null.
 */
class AutoRefreshRunnable implements Runnable {
	final CugContentFragment fragment;
	
	AutoRefreshRunnable(CugContentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		if (fragment.navigation != null) {
			if (!fragment.navigation.isShowing()) {
				return;
			}
			fragment.navigation.hide();
		}
	}
}
