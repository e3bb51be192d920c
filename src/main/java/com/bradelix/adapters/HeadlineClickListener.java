package com.bradelix.adapters;

import android.view.View;

import com.bradelix.model.Story;

/**
 * Forwards title and text, the fields shown as title and body. Does nothing without a
 * listener.
 */
class HeadlineClickListener implements View.OnClickListener {
    final CugNewsAdapter adapter;
    final Story story;

    HeadlineClickListener(CugNewsAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null)
            adapter.listener.onHeadlineClicked(story.title, story.text);
    }
}
