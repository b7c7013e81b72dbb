/*
 * A BaseError subtype whose single constructor forwards the given message.
 */
package app.error;

public class ServerError extends BaseError {
    public ServerError(String message) {
        super(message);
    }
}
