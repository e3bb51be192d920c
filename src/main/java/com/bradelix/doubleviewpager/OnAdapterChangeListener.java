/*
 * Callback that receives both the previous and the new PagerAdapter.
 */
package com.bradelix.doubleviewpager;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangeListener {
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
