/*
 * Click handler that moves the news pager to one page after the position it was built with,
 * regardless of which page is showing.
 */
package com.bradelix.adapters;

import android.view.View;

class NextPageClick implements View.OnClickListener {
    final NewsPagerAdapter owner;
    final int position;

    NextPageClick(NewsPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.pager.setCurrentItem(position + 1);
    }
}
