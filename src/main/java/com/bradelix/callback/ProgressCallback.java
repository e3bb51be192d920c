/*
 * Reports progress as current and total counts for an identifier or object.
 */
package com.bradelix.callback;

public interface ProgressCallback {

	public void onUpdate(String processId, int current, int total);
	
	
	public void onUpdate(Object object, int current, int total);

}
