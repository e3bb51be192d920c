package com.bradelix.adapters;

import android.view.View;

import com.bradelix.model.Story;

/**
 * Passes story.circleId as onUserSelected's circleId. Does nothing without a listener.
 */
class UserClickListener implements View.OnClickListener {
    final CugNewsAdapter adapter;
    final Story story;

    UserClickListener(CugNewsAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null)
            adapter.listener.onUserSelected(story.circleId);
    }
}
