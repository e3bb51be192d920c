/*
 * Click listener bound to one Story in CugNewsAdapter. It reads the adapter's listener at click
 * time, not at construction, and reports the story's circle id to it.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.model.Story;

/**
 * Passes story.circleId to onExitCircleClicked. Does nothing without a listener.
 */
class ExitCircleClickListener implements View.OnClickListener {
    final CugNewsAdapter adapter;
    final Story story;

    ExitCircleClickListener(CugNewsAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null)
            adapter.listener.onExitCircleClicked(story.circleId);
    }
}
