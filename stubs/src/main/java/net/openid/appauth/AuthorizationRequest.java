// Stand-in for AppAuth's authorization request and its builder; the identity stand-in's sign-in screen needs none of its values.
package net.openid.appauth;

import android.net.Uri;

public class AuthorizationRequest {

    public static class Builder {

        public Builder(AuthorizationServiceConfiguration configuration, String clientId, String responseType, Uri redirectUri) {
        }

        public Builder setScope(String scope) {
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest();
        }
    }
}
