/*
 * Click handler that removes the captured panel view from the settings layout and adds a
 * ContactFragment into that same container in a single fragment transaction.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.ContactFragment;

class FeedbackFragmentListener implements View.OnClickListener {

    final BookmarkActivity activity;
    final View view;

    FeedbackFragmentListener(BookmarkActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.settingsLayout.removeView(view);
        // The transaction is put on the back stack under the name "tellAFriend", so a back press
        // pops the ContactFragment again.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout,
                new ContactFragment()).addToBackStack("tellAFriend").commit();
    }
}
