/*
 * Branches on the stored "vertical_choosen" preference: when unset it shows the selection grid and
 * calls fetchCategories(true), otherwise it calls fetchCategories(false) and continues with the
 * saved choice.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.adapters.CategoryAdapter;
import com.bradelix.analytics.NewsDao;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;

/**
 * Click listener in SplashActivity that either shows the vertical selection or continues
 * with the verticals already chosen.
 *
 * @see SplashActivity
 */
class SplashContinueClickListener implements View.OnClickListener{
    final SplashActivity activity;

    SplashContinueClickListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A missing preference defaults to "false", so a first launch takes the selection branch;
        // the comparison ignores case.
        if (PreferenceUtils.getString(activity.getApplicationContext(), "vertical_choosen", "false").equalsIgnoreCase("false")){
            activity.selectLayout.setVisibility(View.VISIBLE);
            activity.categoryAdapter = new CategoryAdapter(activity, MynitApplication.getCards());
            activity.categoryGrid.setAdapter(activity.categoryAdapter);
            activity.fetchCategories(true);
        }else {
            String data = PreferenceUtils.getString(activity, "userRegistered", "false");
            activity.fetchCategories(false);
            if (data.equalsIgnoreCase("false")) {
                // Cards older than 302400000 ms before now are marked read; with now at
                // 1000000000000 the cutoff is 999697600000.
                long maxTime = System.currentTimeMillis() - 302400000L;
                NewsDao newsDao = new NewsDao();
                newsDao.markReadBefore(maxTime);
                activity.openMainActivity();
                // The early return leaves explainView and selectionView as they are; only the
                // other two paths hide them.
                return;
            } else {
                // The null argument is cast to ArrayList<Integer> to fix its static type for the
                // call.
                activity.onSelectionChanged((ArrayList<Integer>) null);
            }
        }

        activity.explainView.setVisibility(View.GONE);
        activity.selectionView.setVisibility(View.GONE);
    }
}
