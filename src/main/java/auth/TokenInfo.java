package auth;

/**
 * What a blocking token fetch gave: the tokens and expiry, or the exception.
 */
public class TokenInfo {
    public Exception exception;
    public String accessToken;
    public String refreshToken;
    public long expiresAt;
}
