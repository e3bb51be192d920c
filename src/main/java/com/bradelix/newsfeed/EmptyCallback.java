/*
 * Implements ProgressCallback by ignoring both result methods, for server requests whose reply is
 * not needed, such as markCardViewed.
 */
package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;

class EmptyCallback implements ProgressCallback {

	private final NewsFragment fragment;

	EmptyCallback(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdate(Object obj, int requestCode, int what) {
	}

	@Override
	public void onUpdate(String finishReason, int requestCode, int what) {
	}

}
