// Stand-in for Amplify Auth's user attribute.
package com.amplifyframework.auth;

public class AuthUserAttribute {
    private final AuthUserAttributeKey key;
    private final String value;

    AuthUserAttribute(String key, String value) {
        this.key = new AuthUserAttributeKey(key);
        this.value = value;
    }

    public AuthUserAttributeKey getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
