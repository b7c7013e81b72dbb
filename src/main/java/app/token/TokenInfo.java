/*
 * An immutable value: all three fields are final and set once in the constructor, which does not
 * check them.
 */
package app.token;

/**
 * A token with its issuer and its expiry in epoch milliseconds.
 */
public class TokenInfo {
    public final String issuer;
    public final String token;
    public final long expiresAt;

    public TokenInfo(String issuer, String token, long expiresAt) {
        this.issuer = issuer;
        this.token = token;
        this.expiresAt = expiresAt;
    }
}
