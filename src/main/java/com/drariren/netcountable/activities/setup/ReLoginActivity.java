/*
 * Relies on BaseSetupActivity for the whole sign-in round trip and reacts only to an account that
 * signed in.
 */
package com.drariren.netcountable.activities.setup;

import android.os.Bundle;

import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.common.base.BaseSetupActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.netcountable.util.AccountNameStore;

/**
 * Opened when Google asks for the account to sign in again: signs it in, clears the sign-in
 * required flag and closes.
 */
public class ReLoginActivity extends BaseSetupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_login);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> startSignIn());
    }

    @Override
    protected void handleSignIn(GoogleSignInAccount account) {
        // handleSignIn runs only after a successful sign-in, so a failed or cancelled attempt
        // leaves the sign-in required flag set and the screen open.
        AccountNameStore.setSignInRequired(this, false);
        finish();
    }
}
