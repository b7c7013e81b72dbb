// Stand-in for AppAuth's authorization state: the tokens, renewed through the service once the access token has expired.
package net.openid.appauth;

import com.google.gson.Gson;

public class AuthState {
    private String accessToken;
    private String idToken;
    private String refreshToken;
    private Long accessTokenExpirationTime;

    public void update(TokenResponse response, AuthorizationException ex) {
        if (ex == null) {
            accessToken = response.accessToken;
            idToken = response.idToken;
            refreshToken = response.refreshToken != null ? response.refreshToken : refreshToken;
            accessTokenExpirationTime = response.accessTokenExpirationTime;
        }
    }

    public String getIdToken() {
        return idToken;
    }

    public void performActionWithFreshTokens(AuthorizationService service, AuthStateAction action) {
        // Checked first; the real AuthState serves an unexpired access token without a refresh
        // token.
        if (refreshToken == null) {
            action.execute(null, null, new AuthorizationException("not authorized"));
            return;
        }
        // a token with no known expiry is used while there is one
        if (accessTokenExpirationTime == null ? accessToken != null : accessTokenExpirationTime > System.currentTimeMillis()) {
            action.execute(accessToken, idToken, null);
            return;
        }
        service.performTokenRequest(new TokenRequest(null, refreshToken), (response, ex) -> {
            update(response, ex);
            action.execute(ex == null ? accessToken : null, ex == null ? idToken : null, ex);
        });
    }

    public String jsonSerializeString() {
        return new Gson().toJson(this);
    }

    public static AuthState jsonDeserialize(String json) {
        return new Gson().fromJson(json, AuthState.class);
    }

    public interface AuthStateAction {
        void execute(String accessToken, String idToken, AuthorizationException ex);
    }
}
