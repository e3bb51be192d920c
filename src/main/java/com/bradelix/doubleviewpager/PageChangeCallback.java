/*
 * Page selection, scroll progress and scroll state callbacks, with the same signatures as
 * ViewPager.OnPageChangeListener.
 */
package com.bradelix.doubleviewpager;

public interface PageChangeCallback {
    void onPageSelected(int position);
    void onPageScrolled(int position, float positionOffset, int offsetPixels);
    void onPageScrollStateChanged(int state);
}
