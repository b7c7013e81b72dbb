// Stand-in for Amplify's Cognito user pool tokens: the id token.
package com.amplifyframework.auth.cognito;

/**
 * Only the id token, unlike Amplify's.
 */
public class AWSCognitoUserPoolTokens {
    private final String idToken;

    public AWSCognitoUserPoolTokens(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
