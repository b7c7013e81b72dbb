/*
 * BaseError subtype with one constructor that passes the message through.
 */
package app.error;

public class TimeoutError extends BaseError {
    public TimeoutError(String message) {
        super(message);
    }
}
