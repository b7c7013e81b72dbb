// Stand-in for AppAuth's error of an authorization or token request.
package net.openid.appauth;

import android.content.Intent;

import stubs.identity.IdentitySignInActivity;

public class AuthorizationException extends Exception {
    public AuthorizationException(String message) {
        super(message);
    }

    /** AppAuth's general errors, the templates that fromTemplate copies. */
    public static final class GeneralErrors {
        public static final AuthorizationException NETWORK_ERROR = new AuthorizationException("Network error");
        public static final AuthorizationException SERVER_ERROR = new AuthorizationException("Server error");
    }

    /** The template's error, caused by rootCause. */
    public static AuthorizationException fromTemplate(AuthorizationException template, Throwable rootCause) {
        // Copies only the message, not AppAuth's type and code.
        AuthorizationException error = new AuthorizationException(template.getMessage());
        error.initCause(rootCause);
        return error;
    }

    /** The error of a completed authorization's intent: one that carries no response. */
    public static AuthorizationException fromIntent(Intent data) {
        // AppAuth reads an error extra instead, giving null when absent.
        return data.getStringExtra(IdentitySignInActivity.EXTRA_EMAIL) == null ? new AuthorizationException("no authorization response") : null;
    }
}
