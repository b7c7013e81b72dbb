/*
 * Only forwards its message to BaseError; it declares no fields or methods.
 */
package app.error;

public class StorageError extends BaseError {
    public StorageError(String message) {
        super(message);
    }
}
