package com.bradelix.activity.cug;

import android.view.View;
import android.widget.EditText;

/**
 * Sends a password reset for the typed email after a length check.
 */
final class EmailValidationListener implements View.OnClickListener {
    final CugLoginActivity activity;
    final EditText emailField;
    final EditText confirmField;

    EmailValidationListener(CugLoginActivity activity1, EditText editText, EditText editText1) {
        activity = activity1;
        emailField = editText;
        confirmField = editText1;
    }

    @Override
    public void onClick(View view) {
        if (emailField.getText() != null && emailField.getText().length() > 6) {
            activity.requestPasswordReset(emailField.getText().toString());
            // Copies the address into the confirmation field only after the reset request is made.
            confirmField.setText(emailField.getText().toString());
        } else {
            activity.showToast("Please enter a valid Email Id");
        }
    }
}
