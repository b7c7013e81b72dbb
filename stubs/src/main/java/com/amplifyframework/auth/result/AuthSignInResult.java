// Stand-in for Amplify Auth's sign-in result.
package com.amplifyframework.auth.result;

/**
 * No next-step data, unlike Amplify's result.
 */
public class AuthSignInResult {
    private final boolean complete;

    public AuthSignInResult(boolean complete) {
        this.complete = complete;
    }

    public boolean isSignInComplete() {
        return complete;
    }
}
