// Stand-in for Google Sign-In's client: the sign-in screen of the identity stand-in, and the silent sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, IdentitySignInActivity.class);
    }

    /** Signs the last account in again without a screen, with a fresh id token. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount last = GoogleSignIn.getLastSignedInAccount(context);
        Identity.User user = last == null ? null : Identity.find(last.getEmail());
        // Only these two failures arise here; the real silent sign-in can also fail with
        // NETWORK_ERROR.
        if (user == null || user.signInRequired) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
        }
        if (user.invalidAccount) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.INVALID_ACCOUNT));
        }
        return GoogleSignIn.signedIn(context, user);
    }
}
