// Stand-in for AppAuth's authorization response: the code that the identity stand-in's screen sends back.
package net.openid.appauth;

import android.content.Intent;

import stubs.identity.IdentitySignInActivity;

public class AuthorizationResponse {
    /** The stand-in's code names the user who signed in. */
    public final String authorizationCode;

    private AuthorizationResponse(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /** The response that a completed authorization's intent carries, or null. */
    public static AuthorizationResponse fromIntent(Intent data) {
        String code = data.getStringExtra(IdentitySignInActivity.EXTRA_EMAIL);
        return code == null ? null : new AuthorizationResponse(code);
    }

    public TokenRequest createTokenExchangeRequest() {
        // Carries only the code, without AppAuth's client id, redirect URI or code verifier.
        return new TokenRequest(authorizationCode, null);
    }
}
