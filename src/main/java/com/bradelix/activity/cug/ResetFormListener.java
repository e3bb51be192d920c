/*
 * On click, switches the login screen to the email sign-in form by hiding the registered, register
 * and login views, then fills the given email field from the activity's email input.
 */
package com.bradelix.activity.cug;

import android.view.View;
import android.widget.EditText;

final class ResetFormListener implements View.OnClickListener {
        final CugLoginActivity activity;
        final EditText emailField;

        ResetFormListener(CugLoginActivity activity, EditText emailField) {
            this.activity = activity;
            this.emailField = emailField;
        }

        @Override
        public void onClick(View view) {
            activity.emailRegisteredView.setVisibility(View.GONE);
            activity.registerEmailView.setVisibility(View.GONE);
            activity.loginView.setVisibility(View.GONE);
            activity.emailSignInView.setVisibility(View.VISIBLE);
            // Copies the typed address so it does not have to be entered twice.
            emailField.setText(activity.emailInput.getText().toString());
        }
    }
