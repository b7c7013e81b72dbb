/*
 * Finishes the deprecated login flow once the launching intent signals that authorization is
 * complete. onCreate hands the saved state to completeAuthorization. finishSetup marks setup
 * complete in the persisted settings, updates the account with the stored account id, opens the
 * main screen and closes. showLoadingText writes progress into the layout's text view.
 */
package com.drariren.netcountable.activities.setup.login.v1;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.drariren.netcountable.R;
import com.drariren.netcountable.util.AccountUtil;
import com.drariren.netcountable.util.NavigationUtil;

import app.settings.DeviceSetting;
import upload.SettingsManager;

@Deprecated
public class AccountSetupActivityV1 extends BaseLoginActivity {

    @Override
    protected void finishSetup() {
        // Settings are saved with setup complete before the main screen opens.
        DeviceSetting settings = SettingsManager.getInstance(this).getSettings();
        settings.setSetupComplete(true);
        SettingsManager.getInstance(this).persistSettings(settings);
        AccountUtil.updateAccount(NavigationUtil.getStoredAccountId(this));
        NavigationUtil.goToMain(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setup);

        // Only a launch with complete-authorization set to true proceeds. Any other launch shows
        // an error, is reported, opens the login screen again and closes this one.
        boolean completeAuth = getIntent().getBooleanExtra("complete-authorization", false);

        if(completeAuth) {
            completeAuthorization(savedInstanceState);
        } else {
            Toast.makeText(this, "Error occured, please try again.  If it persists, please email support@app.example.", Toast.LENGTH_LONG).show();

            Bugsnag.notify(new IllegalStateException("AccountSetupActivityV1, COMPLETE_AUTHORIZATION is not true!"));
            Intent intent = new Intent(this, LoginActivityV1.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void showLoadingText(String text) {
        // Looks the view up on each call, which needs setContentView to have run, as it does at
        // the start of onCreate.
        TextView loadingText = findViewById(R.id.account_setup_loading_text);
        loadingText.setText(text);
    }
}
