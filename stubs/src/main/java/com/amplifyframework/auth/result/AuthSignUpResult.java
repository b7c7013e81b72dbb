// Stand-in for Amplify Auth's sign-up (confirmation) result.
package com.amplifyframework.auth.result;

public class AuthSignUpResult {
    private final boolean complete;

    public AuthSignUpResult(boolean complete) {
        this.complete = complete;
    }

    public boolean isSignUpComplete() {
        return complete;
    }
}
