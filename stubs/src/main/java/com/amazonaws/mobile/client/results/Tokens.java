// Stand-in for the AWS mobile client's user pool tokens: the id token.
package com.amazonaws.mobile.client.results;

/**
 * No access or refresh token, unlike the real Tokens.
 */
public class Tokens {
    private final Token idToken;

    public Tokens(Token idToken) {
        this.idToken = idToken;
    }

    public Token getIdToken() {
        return idToken;
    }
}
