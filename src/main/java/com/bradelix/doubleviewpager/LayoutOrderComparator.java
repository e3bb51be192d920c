/*
 * Orders child views for layout: non-decor views come before decor views, and each group is sorted
 * by ascending position taken from its VerticalLayoutParams, which every view must carry.
 */
package com.bradelix.doubleviewpager;

import android.view.View;

import java.util.Comparator;

class LayoutOrderComparator implements Comparator {
    public int compareLayoutPositions(View lhs, View rhs) {
        final VerticalLayoutParams llp = (VerticalLayoutParams) lhs.getLayoutParams();
        final VerticalLayoutParams rlp = (VerticalLayoutParams) rhs.getLayoutParams();
        if (llp.isDecor != rlp.isDecor) {
            return llp.isDecor ? 1 : -1;
        }
        return llp.position - rlp.position;
    }

    @Override
    public int compare(Object arg0, Object arg1) {

        return compareLayoutPositions((View) arg0, (View) arg1);
    }
}
