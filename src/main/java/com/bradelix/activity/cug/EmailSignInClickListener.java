/*
 * Switches from the main login panel to the email sign-in panel, which
 * CugLoginActivity.onBackPressed later reverses.
 */
package com.bradelix.activity.cug;

import android.view.View;

class EmailSignInClickListener implements View.OnClickListener {
    final CugLoginActivity activity;

    EmailSignInClickListener(CugLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loginView.setVisibility(View.GONE);
        activity.emailSignInView.setVisibility(View.VISIBLE);
    }
}
