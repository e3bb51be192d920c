/*
 * Keeps the content fragment and reads its navigation field only when run, so it acts on whatever
 * bar is set then.
 */
package com.bradelix.newsfeed;

/**
 * Hides the action bar 10 seconds after the view is created or a page is selected, and does
 * nothing when navigation is null.
 */
class CugActionBarHideRunnable implements Runnable {
	final CugContentFragment fragment;
	
	CugActionBarHideRunnable(CugContentFragment fragment) {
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
