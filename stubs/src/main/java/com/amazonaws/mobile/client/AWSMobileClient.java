// Stand-in for the AWS mobile client behind Amplify's Cognito plugin: the cached tokens of the signed-in user.
package com.amazonaws.mobile.client;

import com.amazonaws.mobile.client.results.Token;
import com.amazonaws.mobile.client.results.Tokens;

import java.util.function.Supplier;

public class AWSMobileClient {
    private final Supplier<String> idToken;

    /**
     * The real client comes from getInstance(); this one takes its token source.
     */
    public AWSMobileClient(Supplier<String> idToken) {
        this.idToken = idToken;
    }

    public Tokens getTokens() throws Exception {
        String token = idToken.get();
        if (token == null) {
            throw new Exception("No cached session.");
        }
        return new Tokens(new Token(token));
    }
}
