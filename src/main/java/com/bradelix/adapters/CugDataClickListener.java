/*
 * Handles taps on a news page: if the adapter's context is a CugDataActivity, it toggles that
 * activity's navigation; otherwise the tap does nothing.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.activity.cug.CugDataActivity;

class CugDataClickListener implements View.OnClickListener {
    final CugNewsAdapter adapter;

    CugDataClickListener(CugNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.context instanceof CugDataActivity) {
            ((CugDataActivity) adapter.context).toggleNavigation();
        }
    }
}
