/*
 * Click listener that swaps CugLoginActivity's email sign-in panel for the forgot-password panel
 * by visibility alone; the contents of both panels are left as they are.
 */
package com.bradelix.activity.cug;

import android.view.View;

/**
 * Shows forgotPasswordView and hides the email sign-in panel.
 */
final class ShowForgotPasswordListener  implements View.OnClickListener {
        final CugLoginActivity activity;

        ShowForgotPasswordListener(CugLoginActivity cuglogin) {
            activity = cuglogin;
        }

        @Override
        public void onClick(View view) {
            activity.forgotPasswordView.setVisibility(View.VISIBLE);
            activity.emailSignInView.setVisibility(View.GONE);
        }
    }
