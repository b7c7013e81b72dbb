// Stand-in for Google Sign-In: the last signed-in account kept in SharedPreferences, users from the identity stand-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;

public final class GoogleSignIn {
    private static Context context;

    private GoogleSignIn() {
    }

    private static SharedPreferences prefs(Context context) {
        GoogleSignIn.context = context.getApplicationContext();
        return GoogleSignIn.context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String idToken = prefs(context).getString("idToken", null);
        return idToken == null ? null : new GoogleSignInAccount(idToken);
    }

    public static GoogleSignInClient getClient(Context context) {
        prefs(context);
        return new GoogleSignInClient(context.getApplicationContext());
    }

    /** The account of the sign-in screen's result; signing in there ends "sign-in required". */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Identity.User user = data == null ? null : Identity.find(data.getStringExtra(IdentitySignInActivity.EXTRA_EMAIL));
        if (user == null) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        user.signInRequired = false;
        // Needs an earlier getClient or getLastSignedInAccount call, which stores the context used
        // here; the real method takes no context.
        return signedIn(context, user);
    }

    static Task<GoogleSignInAccount> signedIn(Context context, Identity.User user) {
        GoogleSignInAccount account = new GoogleSignInAccount(Identity.idToken(user));
        prefs(context).edit().putString("idToken", account.getIdToken()).apply();
        return new Task<>(account, null);
    }
}
