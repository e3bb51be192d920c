/*
 * Page-change listener for a ViewPager that records the selected page in BookmarkActivity's static
 * selectedIndex and asks the activity to update from that page; the scroll callbacks do nothing.
 */
package com.bradelix.activity;

import android.support.v4.view.ViewPager;

class BookmarkPageChangeListener implements ViewPager.OnPageChangeListener {

    final BookmarkActivity activity;

    BookmarkPageChangeListener(BookmarkActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // The static field is written before updateFromFragment runs, so anything reading
        // selectedIndex during the update sees the new page.
        BookmarkActivity.selectedIndex = index;
        activity.updateFromFragment(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
