/*
 * Click handler that returns the horoscope pager to page 0, the first card in sorted order.
 */
package com.bradelix.adapters;

import android.view.View;

class FirstPageClick implements View.OnClickListener {
    final HoroscopePagerAdapter owner;

    FirstPageClick(HoroscopePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.viewPager.setCurrentItem(0);
    }
}
