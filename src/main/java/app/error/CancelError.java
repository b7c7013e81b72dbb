/*
 * Carries only a message, handed unchanged to the BaseError constructor.
 */
package app.error;

public class CancelError extends BaseError {
    public CancelError(String message) {
        super(message);
    }
}
