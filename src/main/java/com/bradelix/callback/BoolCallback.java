package com.bradelix.callback;

/**
 * Simple callback that passes a single boolean parameter.
 */
public interface BoolCallback {

	/**
	 * Receives a single boolean outcome; what true means is set by each caller.
	 */
	public void onResult(boolean result);

}
