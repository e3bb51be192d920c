package com.bradelix.adapters;

import android.view.View;
import android.widget.PopupWindow;

import com.bradelix.newsfeed.NewsFragment;

class PopupDismissClick implements View.OnClickListener {
    final NewsPagerAdapter owner;
    final PopupWindow popup;

    PopupDismissClick(NewsPagerAdapter owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    /**
     * owner.fragment must be a NewsFragment or the cast throws. The adapter is resumed even when
     * the popup is already closed.
     */
    @Override
    public void onClick(View v) {
        ((NewsFragment) owner.fragment).resumeAdapter();
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
