// Stand-in for the Facebook SDK's AccessToken: stands for the account the login stand-in (FacebookActivity)
// returned and the permissions granted; the Graph stand-in answers "me" from it.
package com.facebook;

import java.util.Set;

public final class AccessToken {
    /**
     * Holds an email and a name, which the real AccessToken does not carry.
     */
    private final String email;
    private final String name;
    private final Set<String> permissions;

    public AccessToken(String email, String name, Set<String> permissions) {
        this.email = email;
        this.name = name;
        this.permissions = permissions;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    String getEmail() {
        return email;
    }

    String getName() {
        return name;
    }
}
