/*
 * Item click listener for an adapter view whose handler does nothing, so item taps have no effect;
 * the stored activity is never read.
 */
package com.bradelix.activity.cug;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickNoOpListener implements AdapterView.OnItemClickListener {
    final CugDataActivity activity;

    ItemClickNoOpListener(CugDataActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

    }
}
