package com.bradelix.adapters;

import android.view.View;

import com.bradelix.model.Story;
import com.bradelix.utilities.AppUtils;

class AttachmentClickListener implements View.OnClickListener {
    final CugNewsAdapter adapter;
    final Story story;

    AttachmentClickListener(CugNewsAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    /**
     * Only attached when attachment is non-empty and not a placeholder value.
     */
    @Override
    public void onClick(View v) {
        AppUtils.downloadFile(adapter.context, story.attachment);
    }
}
