/*
 * A BaseError subtype that only passes its message to BaseError's constructor.
 */
package app.error;

public class AuthError extends BaseError {
    public AuthError(String message) {
        super(message);
    }
}
