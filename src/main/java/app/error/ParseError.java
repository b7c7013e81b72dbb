/*
 * Adds no state: the message goes straight to BaseError's constructor.
 */
package app.error;

public class ParseError extends BaseError {
    public ParseError(String message) {
        super(message);
    }
}
