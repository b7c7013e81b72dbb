/*
 * Single-method contract for attaching an AuthCallback with the same T and U parameters.
 */
package app.request;

import app.callback.AuthCallback;
import app.response.Response;

public interface RequestCallbackHolder<T, U extends Response> {
    void addCallback(AuthCallback<T, U> callback);
}
