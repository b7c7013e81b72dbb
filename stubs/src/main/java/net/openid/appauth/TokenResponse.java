// Stand-in for AppAuth's token response.
package net.openid.appauth;

public class TokenResponse {
    public final String accessToken;
    public final String idToken;
    public final String refreshToken;
    public final Long accessTokenExpirationTime;

    /**
     * Package-private; AppAuth's responses come from TokenResponse.Builder.
     */
    TokenResponse(String accessToken, String idToken, String refreshToken, Long accessTokenExpirationTime) {
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpirationTime = accessTokenExpirationTime;
    }
}
