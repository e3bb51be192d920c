/*
 * Click listener inside the source popup that asks the card pager of the adapter's fragment to
 * show the web card, then closes the popup if it is still open.
 */
package com.bradelix.adapters;

import android.view.View;
import android.widget.PopupWindow;

import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.DoubleViewPager;
import com.bradelix.mynit.R;

class SourcePopupClick implements View.OnClickListener {
    final NewsPagerAdapter owner;
    final PopupWindow popup;

    SourcePopupClick(NewsPagerAdapter owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    /**
     * The web card opens through the CardPagerAdapter of the fragment's card pager (news, bookmarks
     * or voice screen), even when the popup is already closed.
     */
    @Override
    public void onClick(View v) {
        ((CardPagerAdapter) ((DoubleViewPager) owner.fragment.getView().findViewById(R.id.pager)).getAdapter()).showWebCard();
        // Checking isShowing first avoids dismissing a popup that has already been closed.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
