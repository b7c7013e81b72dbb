/*
 * Stores one id token and its expiry in a private preferences file and hands them back through a
 * callback. isAvailable and getCredentials look only at the id token. The callback runs at once on
 * the calling thread, with no network call and no refresh.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import app.callback.AuthCallback;
import app.error.AuthenticationException;
import app.model.TokenResponse;

/**
 * The credentials saved on this device. There is no sign-in screen for them, so it serves the
 * credentials that were saved and renews none.
 */
public class AuthManager {
    private final SharedPreferences prefs;

    public AuthManager(Context context) {
        prefs = context.getSharedPreferences("auth_credentials", Context.MODE_PRIVATE);
    }

    public boolean isAvailable() {
        return prefs.getString("idToken", null) != null;
    }

    public void getCredentials(AuthCallback<TokenResponse, AuthenticationException> callback) {
        String idToken = prefs.getString("idToken", null);
        if (idToken == null) {
            callback.onError(new AuthenticationException("no credentials were saved", false));
            return;
        }
        // A missing expiresAt reads as 0, so the date is the epoch.
        callback.onSuccess(new TokenResponse(idToken, new Date(prefs.getLong("expiresAt", 0))));
    }

    public void saveCredentials(TokenResponse credentials) {
        // getExpiresAt must not be null, because its time is read here.
        prefs.edit()
                .putString("idToken", credentials.getIdToken())
                .putLong("expiresAt", credentials.getExpiresAt().getTime())
                .apply();
    }
}
