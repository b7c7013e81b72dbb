/*
 * A mutable holder whose public fields are filled directly, with no constructor or accessors.
 */
package auth;

/**
 * What a blocking token fetch gave: the issuer, token and expiry, or the exception.
 */
public class TokenInfo {
    public Exception exception;
    public String issuer;
    public String token;
    public long expiresAt;
}
