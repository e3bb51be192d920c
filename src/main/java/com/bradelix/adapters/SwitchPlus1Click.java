/*
 * Click handler that moves the horoscope pager one page after the position it was built with;
 * HoroscopePagerAdapter attaches it to the aries entry.
 */
package com.bradelix.adapters;

import android.view.View;

class SwitchPlus1Click implements View.OnClickListener {
    final HoroscopePagerAdapter owner;
    final int position;

    SwitchPlus1Click(HoroscopePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(position + 1);
    }
}
