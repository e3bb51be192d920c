package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.Story;

/**
 * Sets the Story's read to 1 only when the server answers true. A false, null or non-Boolean
 * result leaves read unchanged.
 */
class MarkReadCallback implements ProgressCallback {
	final CugContentFragment owner;
	final Story bulletin;

	MarkReadCallback(CugContentFragment parent, Story paramStory) {
		owner = parent;
		bulletin = paramStory;
	}

	@Override
	public void onUpdate(Object paramObject, int paramInt1, int paramInt2) {
		if ((paramObject != null) && ((paramObject instanceof Boolean))
				&& (((Boolean) paramObject).booleanValue())) {
			bulletin.read = 1;
		}
	}

	@Override
	public void onUpdate(String paramString, int paramInt1, int paramInt2) {
	}
}
