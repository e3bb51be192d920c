/*
 * Click handler that moves the horoscope pager seven pages after the position it was built with;
 * HoroscopePagerAdapter attaches it to the libra entry.
 */
package com.bradelix.adapters;

import android.view.View;

class SwitchPlus7Click implements View.OnClickListener {
    final HoroscopePagerAdapter owner;
    final int position;

    SwitchPlus7Click(HoroscopePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(position + 7);
    }
}
