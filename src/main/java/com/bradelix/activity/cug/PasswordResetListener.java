/*
 * On click, requests a password reset for the entered email and copies the address into the
 * sign-in email field, or shows a toast when the address is too short.
 */
package com.bradelix.activity.cug;

import android.view.View;
import android.widget.EditText;

final class PasswordResetListener implements View.OnClickListener {
    final CugLoginActivity activity;
    final EditText emailField;
    final EditText signInEmailField;

    PasswordResetListener(CugLoginActivity activity, EditText emailField, EditText signInEmailField) {
        this.activity = activity;
        this.emailField = emailField;
        this.signInEmailField = signInEmailField;
    }

    @Override
    public void onClick(View view) {
        if (emailField.getText() != null && emailField.getText().length() > 6) {
            activity.requestPasswordReset(emailField.getText().toString());
            // Copies the address into the sign-in email field only after the reset request is made.
            signInEmailField.setText(emailField.getText().toString());
        } else {
            activity.showToast("Please enter a valid Email Id");
        }
    }
}
