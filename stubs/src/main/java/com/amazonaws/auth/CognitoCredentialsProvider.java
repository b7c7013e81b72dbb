// Stand-in for the AWS Cognito credentials provider: it keeps the logins map (sign-in provider to id
// token) and the identity id that goes with it. Signing in itself is the identity stand-in's work.
package com.amazonaws.auth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CognitoCredentialsProvider {
    private final String identityPoolId;
    private final String region;
    private Map<String, String> logins = new HashMap<>();
    private String identityId;

    public CognitoCredentialsProvider(String identityPoolId, String region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public Map<String, String> getLogins() {
        return logins;
    }

    /** New logins make a new identity: the signed-in user's, or an unauthenticated one without logins. */
    public void setLogins(Map<String, String> logins) {
        if (!logins.equals(this.logins)) {
            this.logins = new HashMap<>(logins);
            setIdentityId(null);
        }
    }

    public String getIdentityId() {
        // The real provider asks Cognito over the network; here the id is made locally, a random
        // UUID without logins, else one derived from the pool id and user.
        if (identityId == null) {
            setIdentityId(region + ":" + (logins.isEmpty() ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes((identityPoolId + "/" + user(logins.values().iterator().next())).getBytes(StandardCharsets.UTF_8))));
        }
        return identityId;
    }

    protected void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    /** The user an id token names: its email claim, else its subject, else the token itself. */
    private static String user(String idToken) {
        try {
            JsonObject claims = JsonParser.parseString(new String(
                    Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("email") ? claims.get("email").getAsString() : claims.get("sub").getAsString();
        } catch (RuntimeException e) {
            return idToken;
        }
    }
}
