/*
 * Runnable that keeps the OpinionFragment and reads its actionBar field each time it runs, so it
 * sees the current bar.
 */
package com.bradelix.newsfeed;

// Hides the action bar while it is showing.
class OpinionActionBarHideRunnable implements Runnable {
	final OpinionFragment owner;

	OpinionActionBarHideRunnable(OpinionFragment parent) {
		owner = parent;
	}

	@Override
	public void run() {
		// Does nothing when actionBar is null.
		if ((owner.actionBar != null) && (owner.actionBar.isShowing()))
			owner.actionBar.hide();
	}
}
