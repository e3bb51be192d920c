/*
 * Click listener that moves NewsPagerAdapter's pager to the adapter's last position, computed from
 * getCount() at click time.
 */
package com.bradelix.adapters;

import android.view.View;

class LastPageClick implements View.OnClickListener {
    final NewsPagerAdapter owner;

    LastPageClick(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Targets the page one before owner.getCount(). owner.pager must be set.
        owner.pager.setCurrentItem(owner.getCount()-1);
    }
}
