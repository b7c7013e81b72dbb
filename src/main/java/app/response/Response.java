/*
 * A checked exception holding only a message, with no cause or extra fields.
 */
package app.response;

/**
 * The base of the errors that an authentication request hands to its callback.
 */
public class Response extends Exception {
    public Response(String message) {
        super(message);
    }
}
