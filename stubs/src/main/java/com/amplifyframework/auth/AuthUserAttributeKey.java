// Stand-in for Amplify Auth's user attribute name.
package com.amplifyframework.auth;

public class AuthUserAttributeKey {
    private final String keyString;

    AuthUserAttributeKey(String keyString) {
        this.keyString = keyString;
    }

    public String getKeyString() {
        return keyString;
    }
}
