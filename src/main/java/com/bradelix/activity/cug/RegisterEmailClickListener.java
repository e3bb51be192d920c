/*
 * Swaps the main login panel for the registration form and sets registerMode; a back press hides
 * the form and shows the login panel again.
 */
package com.bradelix.activity.cug;

import android.view.View;

class RegisterEmailClickListener implements View.OnClickListener {
    final CugLoginActivity activity;

    RegisterEmailClickListener(CugLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loginView.setVisibility(View.GONE);
        activity.registerEmailView.setVisibility(View.VISIBLE);
        activity.registerMode = true;
    }
}
