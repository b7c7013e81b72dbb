// Stand-in for AppAuth's token request: a code exchange or a refresh.
package net.openid.appauth;

public class TokenRequest {
    final String authorizationCode;
    final String refreshToken;

    /**
     * Package-private; AppAuth builds its requests through TokenRequest.Builder.
     */
    TokenRequest(String authorizationCode, String refreshToken) {
        this.authorizationCode = authorizationCode;
        this.refreshToken = refreshToken;
    }
}
