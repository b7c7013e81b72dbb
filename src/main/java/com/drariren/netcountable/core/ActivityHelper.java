/*
 * Thin static wrappers over CognitoSessionManager for the setup screens, plus one theme setter.
 * storeAccount has to run before prepareIdentity or getNewIdentity for the identity they resolve
 * to carry the Google login.
 */
package com.drariren.netcountable.core;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.auth2.CognitoSessionManager;

/**
 * Theme and identity helpers of the setup screens. The identity is this device's Cognito identity,
 * which CognitoSessionManager holds.
 */
public class ActivityHelper {

    /**
     * An identity is authenticated once a sign-in provider's login is on it.
     */
    public static boolean isUsingAuthenticatedIdentity() {
        return CognitoSessionManager.hasLogins();
    }

    /**
     * The Google account's id token becomes the identity's login.
     */
    public static void storeAccount(GoogleSignInAccount account) {
        CognitoSessionManager.setGoogleLogin(account);
    }

    /**
     * Resolves the identity that the current logins give.
     */
    public static void prepareIdentity() {
        // The id that getIdentityId returns is dropped here; the call is made for its resolving
        // step alone.
        CognitoSessionManager.getIdentityId();
    }

    /**
     * Makes the same call as prepareIdentity but returns the identity id.
     */
    public static String getNewIdentity() {
        return CognitoSessionManager.getIdentityId();
    }

    /**
     * The setup screens bring their own toolbar, so their theme has no action bar.
     */
    public static void applyTheme(Activity activity) {
        // Takes effect only for views created afterwards, so it must run before setContentView.
        activity.setTheme(android.R.style.Theme_Material_Light_NoActionBar);
    }
}
