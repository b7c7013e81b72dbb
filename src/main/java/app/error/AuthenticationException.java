/*
 * Carries a failure message through Response's constructor, plus a fixed flag telling whether the
 * request may be tried again.
 */
package app.error;

import app.response.Response;

/**
 * A failed credentials request; a retryable one may succeed when asked again.
 */
public class AuthenticationException extends Response {
    private final boolean retryable;

    public AuthenticationException(String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
