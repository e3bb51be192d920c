package com.bradelix.callback;

/**
 * Simple callback that passes three string parameters.
 */
public interface StringTripleCallback {
	/**
	 * The order and meaning of the three strings are agreed between each caller and receiver.
	 */
	public void onStrings(String string1, String string2, String string3);
}
