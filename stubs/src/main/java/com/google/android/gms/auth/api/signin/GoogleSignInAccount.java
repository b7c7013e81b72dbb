// Stand-in for Google Sign-In's account, on the identity stand-in's id token (members as two builds of the library name them).
package com.google.android.gms.auth.api.signin;

import stubs.identity.Identity;

public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** The email. */
    public String a0() {
        return Identity.claim(idToken, "email");
    }

    /** The account id: the identity stand-in names its users by email. */
    public String b0() {
        return a0();
    }

    /** The id token. */
    public String y0() {
        return idToken;
    }

    /** The id token. */
    public String G0() {
        return idToken;
    }

    /** Whether the id token has expired. */
    public boolean C0() {
        return Identity.expired(idToken);
    }
}
