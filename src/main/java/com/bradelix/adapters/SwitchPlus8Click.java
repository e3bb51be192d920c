/*
 * Click handler that moves the horoscope pager eight pages after the position it was built with;
 * HoroscopePagerAdapter attaches it to the scorpio entry.
 */
package com.bradelix.adapters;

import android.view.View;

class SwitchPlus8Click implements View.OnClickListener {
    final HoroscopePagerAdapter owner;
    final int position;

    SwitchPlus8Click(HoroscopePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(position + 8);
    }
}
