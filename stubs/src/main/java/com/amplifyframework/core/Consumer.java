// Stand-in for Amplify's result and error callback.
package com.amplifyframework.core;

public interface Consumer<T> {
    void accept(T value);
}
