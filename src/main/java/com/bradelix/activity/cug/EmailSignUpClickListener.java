/*
 * Checks the registration form before CugLoginActivity.registerWithEmail sends it. The email must
 * be longer than six characters and the name must not be blank after trimming; otherwise a toast
 * asks for valid details. The phone number is optional and is sent as an empty string when its
 * text is null.
 */
package com.bradelix.activity.cug;

import android.view.View;

import com.bradelix.mynit.R;

class EmailSignUpClickListener implements View.OnClickListener {
    final CugLoginActivity activity;

    EmailSignUpClickListener(CugLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only length is checked, not format: a 6-character email is rejected and a 7-character
        // one passes.
        if (activity.emailInput.getText() != null &&
                activity.emailInput.getText().toString().length() > 6) {
            if (activity.nameInput.getText() != null
                    && activity.nameInput.getText().toString().trim().length() > 0) {
                if (activity.phoneInput.getText() != null ) {
                    activity.registerWithEmail(activity.emailInput.getText().toString(),
                            activity.nameInput.getText().toString(), activity.phoneInput.getText().toString());
                } else {
                    activity.registerWithEmail(activity.emailInput.getText().toString(),
                            activity.nameInput.getText().toString(), "" );
                }
            } else {
                activity.showToast(activity.getString(R.string.enter_valid_details));
            }
        } else {
            activity.showToast(activity.getString(R.string.enter_valid_details));
        }
    }
}
