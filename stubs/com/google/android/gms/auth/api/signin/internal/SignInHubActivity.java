// Stand-in for Google Play services' sign-in activity (SignInHubActivity): it signs in the account that the system
// properties signin.email (required) and signin.name name, and reports a cancel when signin.email is unset.
// The manifest must declare it; it holds no account of its own.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class SignInHubActivity extends Activity {
    private static final String EXTRA_EMAIL = "googleSignInEmail";
    private static final String EXTRA_NAME = "googleSignInName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("signin.email");
        Intent result = new Intent();
        if (email != null && !email.isEmpty()) {
            result.putExtra(EXTRA_EMAIL, email);
            result.putExtra(EXTRA_NAME, System.getProperty("signin.name"));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    /** Auth.GoogleSignInApi: starts this activity and reads what it returned. */
    public static final class Api implements GoogleSignInApi {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data.getStringExtra(EXTRA_EMAIL);
            return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email, data.getStringExtra(EXTRA_NAME)));
        }
    }
}
