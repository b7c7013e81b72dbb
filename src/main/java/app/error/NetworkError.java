/*
 * BaseError subtype; its constructor just forwards the message to the superclass.
 */
package app.error;

public class NetworkError extends BaseError {
    public NetworkError(String message) {
        super(message);
    }
}
