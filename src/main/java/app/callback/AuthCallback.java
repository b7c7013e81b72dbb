/*
 * Generic two-way result callback: T is the success value and U the error type.
 */
package app.callback;

/**
 * The outcome of an authentication request: a value or an error.
 */
public interface AuthCallback<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
