/*
 * Click handler that moves the horoscope pager eleven pages after the position it was built with;
 * HoroscopePagerAdapter attaches it to the aquarius entry.
 */
package com.bradelix.adapters;

import android.view.View;

class SwitchPlus11Click implements View.OnClickListener {
    final HoroscopePagerAdapter owner;
    final int position;

    SwitchPlus11Click(HoroscopePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(position + 11);
    }
}
