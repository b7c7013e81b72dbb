// Stand-in for an Amplify Auth plugin: only its escape hatch.
package com.amplifyframework.auth;

public class AuthPlugin<E> {
    private final E escapeHatch;

    AuthPlugin(E escapeHatch) {
        this.escapeHatch = escapeHatch;
    }

    public E getEscapeHatch() {
        return escapeHatch;
    }
}
