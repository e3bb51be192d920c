/*
 * Opens the change-password dialog on click by passing the inflater captured in
 * ProfileFragment.onCreateView to showChangePasswordDialog, which builds, stores and shows the
 * dialog.
 */
package com.bradelix.newsfeed;

import android.view.LayoutInflater;
import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
    final ProfileFragment owner;
    final LayoutInflater inflater;

    ChangePasswordClickListener(ProfileFragment profileFragment, LayoutInflater inflater) {
        owner = profileFragment;
        this.inflater = inflater;
    }

    @Override
    public void onClick(View view) {
        owner.showChangePasswordDialog(inflater);
    }
}
