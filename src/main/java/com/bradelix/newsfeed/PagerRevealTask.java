/*
 * Shows the pager and hides the progress bar; NewsFragment posts it 500 ms after creating its
 * view.
 */
package com.bradelix.newsfeed;

import android.view.View;

class PagerRevealTask implements Runnable {
	
	private final NewsFragment fragment;

	PagerRevealTask(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pager.setVisibility(View.VISIBLE);
		fragment.progressBar.setVisibility(View.GONE);
	}

}
