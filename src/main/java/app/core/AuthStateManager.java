/*
 * Stores AppAuth's AuthState as JSON under the single key "state" and reads it back on every
 * getAuthState call, so nothing is cached in memory.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import net.openid.appauth.AuthState;

/**
 * Keeps the AppAuth state in SharedPreferences, so that it outlives the process.
 */
public class AuthStateManager {
    private final SharedPreferences prefs;

    private AuthStateManager(Context context) {
        prefs = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE);
    }

    public static AuthStateManager getInstance(Context context) {
        // Each call returns a new manager, but all of them use the same preferences file, so they
        // share one state.
        return new AuthStateManager(context.getApplicationContext());
    }

    /** The stored state, or a new one that is not authorized yet. */
    public AuthState getAuthState() {
        String json = prefs.getString("state", null);
        return json == null ? new AuthState() : AuthState.jsonDeserialize(json);
    }

    public void replace(AuthState state) {
        // apply writes asynchronously. A getAuthState right after still sees the new value through
        // the in-memory preferences, but the disk write may lag.
        prefs.edit().putString("state", state.jsonSerializeString()).apply();
    }
}
