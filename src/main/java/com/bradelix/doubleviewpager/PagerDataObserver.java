/*
 * Forwards both DataSetObserver callbacks, change and invalidation, to the pager's dataSetChanged,
 * so the two are handled identically.
 */
package com.bradelix.doubleviewpager;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
    final VerticalViewPager pager;


    PagerDataObserver(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
