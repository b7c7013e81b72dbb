// Stand-in for Amplify Auth's value-or-error result of a session.
package com.amplifyframework.auth.result;

import com.amplifyframework.auth.AuthException;

public class AuthSessionResult<T> {
    private final T value;
    private final AuthException error;

    public AuthSessionResult(T value, AuthException error) {
        this.value = value;
        this.error = error;
    }

    public T getValue() {
        return value;
    }

    public AuthException getError() {
        return error;
    }
}
