/*
 * Immutable pair of an id token and its expiry date; the Date is stored and returned as given, not
 * copied.
 */
package app.model;

import java.util.Date;

/**
 * Credentials: an id token and when it expires.
 */
public class TokenResponse {
    private final String idToken;
    private final Date expiresAt;

    public TokenResponse(String idToken, Date expiresAt) {
        this.idToken = idToken;
        this.expiresAt = expiresAt;
    }

    public String getIdToken() {
        return idToken;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }
}
