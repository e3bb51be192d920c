/*
 * Click listener that switches SplashActivity from its selection view to its explanation view by
 * changing only the two views' visibility.
 */
package com.bradelix.activity;

import android.view.View;

class ShowExplainClickListener implements View.OnClickListener {
    final SplashActivity activity;

    ShowExplainClickListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Swaps the selection view for the explanation view.
        activity.selectionView.setVisibility(View.GONE);
        activity.explainView.setVisibility(View.VISIBLE);
    }
}
