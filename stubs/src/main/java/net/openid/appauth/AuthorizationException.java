// Stand-in for AppAuth's error of an authorization or token request.
package net.openid.appauth;

import android.content.Intent;

import stubs.identity.IdentitySignInActivity;

public class AuthorizationException extends Exception {
    public AuthorizationException(String message) {
        super(message);
    }

    /** The error of a completed authorization's intent: one that carries no response. */
    public static AuthorizationException fromIntent(Intent data) {
        return data.getStringExtra(IdentitySignInActivity.EXTRA_EMAIL) == null ? new AuthorizationException("no authorization response") : null;
    }
}
