/*
 * Click listener for a HoroscopePagerAdapter page that toggles the host screen's chrome: the tab
 * strip in MainActivity, or the action bar in BookmarkActivity and OpinionActivity.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.activity.BookmarkActivity;
import com.bradelix.activity.MainActivity;
import com.bradelix.activity.OpinionActivity;

class ToggleChromeClick implements View.OnClickListener {
    /**
     * The adapter supplies the activity whose type decides the action.
     */
    final HoroscopePagerAdapter owner;

    ToggleChromeClick(HoroscopePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the host activity's type. Checks run in order and the first match wins;
        // any other activity ignores the tap.
        if (owner.activity instanceof MainActivity)
            ((MainActivity) owner.activity).toggleTabStrip();
        else if (owner.activity instanceof BookmarkActivity)
            ((BookmarkActivity) owner.activity).toggleActionBar();
        else if (owner.activity instanceof OpinionActivity)
            ((OpinionActivity) owner.activity).toggleActionBar();
    }
}
