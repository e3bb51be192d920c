/*
 * Closes OpinionActivity on any click of the attached view by calling finish().
 */
package com.bradelix.activity;

import android.view.View;

class FinishActivityListener implements View.OnClickListener{
    final OpinionActivity activity;

    FinishActivityListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
