/*
 * Passes its message to Response and adds no state of its own.
 */
package app.error;

import app.response.Response;

/**
 * The base of this package's errors; each subclass only names a kind.
 */
public class BaseError extends Response {
    public BaseError(String message) {
        super(message);
    }
}
