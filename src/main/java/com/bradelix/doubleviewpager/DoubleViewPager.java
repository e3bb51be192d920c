/*
 * VerticalViewPager subclass with no behavior of its own; both constructors pass straight through.
 */
package com.bradelix.doubleviewpager;

import android.content.Context;
import android.util.AttributeSet;

public class DoubleViewPager extends VerticalViewPager {

    public DoubleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public DoubleViewPager(Context context) {
        super(context);

    }

}
