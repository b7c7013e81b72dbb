/*
 * Subclasses call startSignIn from their own UI and implement handleSignIn. The result comes back
 * through onActivityResult, matched by a private request code.
 */
package com.drariren.netcountable.activities.setup.common.base;

import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

import app.auth.GoogleSignInHelper;

/**
 * A setup screen that signs a Google account in: startSignIn opens Google's sign-in, and the
 * account that signs in there is handed to handleSignIn. A failed or cancelled sign-in leaves the
 * screen as it is.
 */
public abstract class BaseSetupActivity extends AppCompatActivity {
    private static final int RC_SIGN_IN = 9001;

    protected void startSignIn() {
        startActivityForResult(GoogleSignInHelper.createSignInClient(this).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so results for other request codes still reach the base class and its
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                // resultCode is not checked, because the task from the intent carries the outcome,
                // and getResult throws ApiException on failure or cancellation.
                handleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
            }
            catch (ApiException e) {
                // Only the status code is logged, and handleSignIn is not called.
                Log.w("BaseSetupActivity", "Google sign-in failed, status " + e.getStatusCode());
            }
        }
    }

    protected abstract void handleSignIn(GoogleSignInAccount account);
}
