// Stand-in for Amplify's Cognito session: the user pool tokens or the error of a signed-out session.
package com.amplifyframework.auth.cognito;

import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.result.AuthSessionResult;

/**
 * Only user pool tokens here; Amplify's session also carries identity id, AWS credentials and user
 * sub.
 */
public class AWSCognitoAuthSession extends AuthSession {
    private final AuthSessionResult<AWSCognitoUserPoolTokens> userPoolTokens;

    public AWSCognitoAuthSession(AuthSessionResult<AWSCognitoUserPoolTokens> userPoolTokens) {
        this.userPoolTokens = userPoolTokens;
    }

    public AuthSessionResult<AWSCognitoUserPoolTokens> getUserPoolTokens() {
        return userPoolTokens;
    }
}
