/*
 * Validates in order on each click. Any empty field shows a message, and differing new and confirm
 * entries show a message and clear those two fields. Only when both checks pass does the
 * fragment's changePassword run, with the stored email and the typed old and new passwords.
 */
package com.bradelix.newsfeed;

import android.view.View;
import android.widget.EditText;

import com.bradelix.utilities.MessageUtils;

/**
 * Checks the three password fields before asking the fragment to send the change request.
 */
class PasswordChangeListener implements View.OnClickListener {
    final ProfileFragment owner;
    final EditText oldPassword;
    final EditText newPassword;
    final EditText confirmPassword;
    final String email;

    /**
     * Stores the field references, so their text is read at click time, not when the listener is
     * built.
     */
    PasswordChangeListener(ProfileFragment profileFragment, EditText oldPassword, EditText newPassword, EditText confirmPassword, String email) {
        owner = profileFragment;

        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so each pair means "text present and empty". Any empty field
        // stops the request.
        if ((oldPassword.getText() != null) && oldPassword.getText().toString().equals("") ||
                (newPassword.getText() != null) && newPassword.getText().toString().equals("") ||
                (confirmPassword.getText() != null) && confirmPassword.getText().toString().equals("")) {
            MessageUtils.showMessage(owner.activity, "Please enter valid details");
        } else if ((newPassword.getText() != null) && (confirmPassword.getText() != null)
                && !newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
            MessageUtils.showMessage(owner.activity, "new passwords doesn't match.");
            // Only the two new-password fields are cleared; the old password stays as typed.
            newPassword.setText("");
            confirmPassword.setText("");
            // setFocusable(true) only lets these fields take focus; it does not move focus to
            // them.
            newPassword.setFocusable(true);
            confirmPassword.setFocusable(true);
            oldPassword.setFocusable(true);

        } else {
            // Uses the email captured when the dialog was built.
            owner.changePassword(email, oldPassword.getText().toString(), newPassword.getText().toString());
        }
    }
}
