// Stand-in for Google Play services' GoogleSignInAccount: the account the sign-in stand-in returned.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only an email and a name, with no id or token.
 */
public final class GoogleSignInAccount {
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
