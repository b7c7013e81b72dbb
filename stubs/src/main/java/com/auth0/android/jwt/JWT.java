// Stand-in for the Auth0 JWT decoder (an AAR): decodes a token's payload without checking it.
package com.auth0.android.jwt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

/**
 * Only getExpiresAt here; Auth0's JWT also offers getClaim, isExpired and the header.
 */
public class JWT {
    private final String token;
    private final JsonObject payload;

    public JWT(String token) {
        this.token = token;
        try {
            String[] parts = token.split("\\.", -1);
            if (parts.length != 3) {
                throw new IllegalArgumentException("a JWT has three parts, this has " + parts.length);
            }
            byte[] json = Base64.getUrlDecoder().decode(parts[1]);
            payload = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new DecodeException("The token could not be decoded", e);
        }
    }

    /** The expiry (exp claim), or null when the token has none. */
    public Date getExpiresAt() {
        return payload.has("exp") ? new Date(payload.get("exp").getAsLong() * 1000) : null;
    }

    @Override
    public String toString() {
        return token;
    }
}
