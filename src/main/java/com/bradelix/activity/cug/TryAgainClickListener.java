/*
 * Returns from the verification-failed panel to the main login panel, also hiding the verifying
 * panel so only the login panel of those three shows.
 */
package com.bradelix.activity.cug;

import android.view.View;

class TryAgainClickListener implements View.OnClickListener {
    final CugLoginActivity activity;

    TryAgainClickListener(CugLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.verificationFailedView.setVisibility(View.GONE);
        activity.verifyingView.setVisibility(View.GONE);
        activity.loginView.setVisibility(View.VISIBLE);
    }
}
