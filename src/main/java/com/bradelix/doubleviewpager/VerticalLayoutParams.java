/*
 * Child layout params for the vertical pager, filling the parent in both directions by default;
 * LayoutOrderComparator sorts on isDecor and position.
 */
package com.bradelix.doubleviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class VerticalLayoutParams extends ViewGroup.LayoutParams {

    public boolean isDecor;
    public int gravity;
    float widthFactor = 0;
    float extraOffset = 0;
    boolean remeasure;
    int position;
    int childIndex;

    public VerticalLayoutParams() {
        super(FILL_PARENT, FILL_PARENT);
    }

    public VerticalLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray attributes = context
                .obtainStyledAttributes(attrs, VerticalViewPager.LAYOUT_ATTRS);
        // Index 0 of LAYOUT_ATTRS is read as gravity, TOP when unset, and the TypedArray is
        // recycled right after.
        gravity = attributes.getInteger(0, Gravity.TOP);
        attributes.recycle();
    }
}
