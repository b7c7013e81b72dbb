// Stand-in for the AWS mobile client's token: its expiry from the JWT payload.
package com.amazonaws.mobile.client.results;

import java.util.Date;

import stubs.identity.Identity;

public class Token {
    private final String tokenString;

    public Token(String tokenString) {
        this.tokenString = tokenString;
    }

    public Date getExpiration() {
        String exp = Identity.claim(tokenString, "exp");
        return exp == null ? null : new Date(Long.parseLong(exp) * 1000);
    }
}
