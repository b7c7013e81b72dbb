/*
 * Declares nothing beyond a constructor that hands the message to BaseError.
 */
package app.error;

public class ValidationError extends BaseError {
    public ValidationError(String message) {
        super(message);
    }
}
