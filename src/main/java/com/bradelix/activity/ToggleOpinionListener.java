package com.bradelix.activity;

import android.view.View;

class ToggleOpinionListener implements View.OnClickListener{
    final OpinionActivity activity;

    ToggleOpinionListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This click only calls openSideMenu with false.
        activity.openSideMenu(false);
    }
}
