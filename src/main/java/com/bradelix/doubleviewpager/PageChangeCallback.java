package com.bradelix.doubleviewpager;

/**
 * Same callbacks as ViewPager.OnPageChangeListener, but a separate type, so the two are not
 * interchangeable.
 */
public interface PageChangeCallback {
    void onPageSelected(int i);
    void onPageScrolled(int i, float v, int offsetPixels);
    void onPageScrollStateChanged(int i);
}
