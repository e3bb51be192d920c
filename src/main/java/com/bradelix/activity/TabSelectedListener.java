/*
 * Keeps MainActivity in step with the selected tab: stores the position statically, in
 * MynitApplication.cardCount and in preferences, hides that tab's new-count badge, logs its
 * category and sends tracking.
 */
package com.bradelix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

class TabSelectedListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    /**
     * Indexed by page position in onPageSelected, so it needs an entry for every page.
     */
    final int[] counts;

    TabSelectedListener(MainActivity activity, int[] counts){
        this.activity = activity;
        this.counts = counts;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Passing false moves without a smooth scroll.
        activity.viewPager.setCurrentItem(position, false);

        MainActivity.selectedTabPosition = position;
        MynitApplication.cardCount = MainActivity.selectedTabPosition;
        PreferenceUtils.putInt(activity, "selected_tab_position", MainActivity.selectedTabPosition);
        // getTabView must return a view for the position, with an R.id.countNew child, since both
        // are used without null checks.
        final View tab = activity.tabStrip.getTabView(MainActivity.selectedTabPosition);
        View countNew = tab.findViewById(R.id.countNew);
        countNew.setVisibility(View.INVISIBLE);
        String category = (String)tab.getTag();
        // A tab without a tag is not logged, but tracking below still runs.
        if (category != null)
            AnalyticsLogger.logSelectedApp(category);
        activity.trackFragmentDetails(position);
        activity.trackFragmentCard(position, counts[position]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
