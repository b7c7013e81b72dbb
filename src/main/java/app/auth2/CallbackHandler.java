/*
 * Callback pair for a token fetch: success with issuer, token and expiry, or an error.
 */
package app.auth2;

public abstract class CallbackHandler {
    public abstract void onSuccess(String issuer, String token, long expiresAt);
    public abstract void onError(Exception ex);
}
