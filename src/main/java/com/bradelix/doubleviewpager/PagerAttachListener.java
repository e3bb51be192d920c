/*
 * Single-method callback that receives a VerticalViewPager instance.
 */
package com.bradelix.doubleviewpager;

public interface PagerAttachListener {
    void onPagerAttached(VerticalViewPager pager);

}
