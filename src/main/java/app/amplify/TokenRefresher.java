/*
 * Turns the current Amplify auth session into a TokenInfo for the Cognito user pool login. The
 * expiry is read from the token's own claims, not asked of the session.
 */
package app.amplify;

import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.auth.cognito.AWSCognitoUserPoolTokens;
import com.amplifyframework.auth.result.AuthSessionResult;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.Consumer;
import com.auth0.android.jwt.JWT;

import app.auth2.CognitoSessionManager;
import app.token.TokenInfo;

/**
 * Fetches the Amplify session, whose id token the library renews when it has expired, and hands
 * on the user pool's id token with its issuer and expiry.
 */
public class TokenRefresher {

    public static void refresh(Consumer<TokenInfo> onSuccess, Consumer<AuthException> onError) {
        Amplify.Auth.fetchAuthSession(session -> {
            // The cast holds only when the Cognito Auth plugin backs Amplify. The user pool tokens
            // come wrapped in a result that holds either an error or a value, so a failure is
            // checked for rather than caught.
            AuthSessionResult<AWSCognitoUserPoolTokens> tokens = ((AWSCognitoAuthSession) session).getUserPoolTokens();
            if (tokens.getError() != null) {
                onError.accept(tokens.getError());
                return;
            }
            String idToken = tokens.getValue().getIdToken();
            // getExpiresAt gives the JWT's exp claim as a Date, and getTime turns it into
            // milliseconds since the epoch for TokenInfo.
            onSuccess.accept(new TokenInfo(CognitoSessionManager.COGNITO_LOGIN, idToken, new JWT(idToken).getExpiresAt().getTime()));
        }, onError);
    }
}
