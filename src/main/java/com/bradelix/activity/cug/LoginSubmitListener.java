/*
 * Checks the email and password fields on click and either starts an email login on the activity
 * or shows a toast asking for valid details.
 */
package com.bradelix.activity.cug;

import android.view.View;
import android.widget.EditText;

import com.bradelix.mynit.R;

final class LoginSubmitListener implements View.OnClickListener {
    final CugLoginActivity activity;
    final EditText emailField;
    final EditText passwordField;

    LoginSubmitListener(CugLoginActivity activity, EditText emailField, EditText passwordField) {
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (emailField.getText() != null && emailField.getText().toString().length() > 7 && passwordField.getText() != null && passwordField.getText().toString().trim().length() > 0) {
            activity.loginWithEmail(emailField.getText().toString(), passwordField.getText().toString());
        } else {
            activity.showToast(activity.getString(R.string.enter_valid_details));
        }

    }
}
