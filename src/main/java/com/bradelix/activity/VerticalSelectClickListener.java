/*
 * Validates the grid selection, then commits it in memory, in CategoryStore and in preferences
 * before handing it to SplashActivity and swapping the grid for the progress view.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.analytics.CategoryStore;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;

/**
 * Click listener that saves the selected news verticals.
 *
 * @see SplashActivity
 */
class VerticalSelectClickListener implements View.OnClickListener{
    final SplashActivity activity;

    VerticalSelectClickListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Before the adapter exists the click does nothing, not even a toast.
        if (activity.categoryAdapter != null) {
            ArrayList<Integer> data = activity.categoryAdapter.getSelectedIds();
            if (data != null && data.size() != 0) {
                // Without a network nothing is saved; the user sees the no-connection toast and
                // can press again.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    MynitApplication.selectCards(data);
                    CategoryStore categoryStore = new CategoryStore();
                    categoryStore.setActiveCategories(data, true);
                    // Setting "vertical_choosen" to "true" makes SplashContinueClickListener skip
                    // the selection grid on later launches.
                    PreferenceUtils.putString(activity.getApplicationContext(), "vertical_choosen", "true");
                    activity.onSelectionChanged(data);
                    activity.selectLayout.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // In the progress view tv1 is hidden and tv2 shown; INVISIBLE keeps tv1's
                    // space in the layout.
                    activity.progressBar.findViewById(R.id.tv1).setVisibility(View.INVISIBLE);
                    activity.progressBar.findViewById(R.id.tv2).setVisibility(View.VISIBLE);
                } else {
                    activity.showToast(activity.getString(R.string.no_connection));
                }
            } else {
                activity.showToast("Please select atleast one News Vertical");
            }
        }
    }
}
