// Stand-in for Google Play services' GoogleSignInResult: a success carries the account, a cancel none.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        // Success here is just a non-null account; Play services takes it from the result's
        // Status.
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
