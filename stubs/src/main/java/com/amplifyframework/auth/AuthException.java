// Stand-in for Amplify Auth's error, with the unconfirmed-user case.
package com.amplifyframework.auth;

/**
 * This extends Exception directly; Amplify's extends AmplifyException.
 */
public class AuthException extends Exception {
    private final String recoverySuggestion;

    public AuthException(String message, String recoverySuggestion) {
        super(message);
        this.recoverySuggestion = recoverySuggestion;
    }

    public String getRecoverySuggestion() {
        return recoverySuggestion;
    }

    public static class UserNotConfirmedException extends AuthException {
        public UserNotConfirmedException() {
            super("User is not confirmed.", "Confirm the user with the code sent by email, then sign in again.");
        }
    }
}
