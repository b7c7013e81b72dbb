// Stand-in for Google Sign-In's account, on the identity stand-in's id token.
package com.google.android.gms.auth.api.signin;

import stubs.identity.Identity;

public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getEmail() {
        return Identity.claim(idToken, "email");
    }

    public String getIdToken() {
        return idToken;
    }

    /** Whether the id token has expired. */
    public boolean isExpired() {
        return Identity.expired(idToken);
    }
}
