/*
 * Chainable request setup: addHeader and withParams each return the builder, and addCallback is
 * inherited.
 */
package app.request;

import java.util.Map;

import app.response.Response;

public interface RequestBuilder<T, U extends Response> extends RequestCallbackHolder<T, U> {
    RequestBuilder<T, U> addHeader(String name, String value);

    RequestBuilder<T, U> withParams(Map<String, Object> map);
}
