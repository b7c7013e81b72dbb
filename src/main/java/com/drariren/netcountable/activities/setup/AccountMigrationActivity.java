/*
 * Migrates a device from its stored identity to the signed-in Google account's email, then creates
 * the backend account and syncs settings from it. onCreate closes at once if the device is already
 * migrated, makes sure a local identity exists, and either passes the last signed-in account to
 * handleSignIn or asks the user to sign in. handleSignIn saves the email to settings and calls
 * migrateAccount, which retries the backend migrate call in a background task. On success that
 * task marks the device migrated, creates the account and syncs settings. The result then decides
 * whether the screen opens the main screen, shows a success dialog or shows a failure dialog.
 */
package com.drariren.netcountable.activities.setup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bugsnag.android.Bugsnag;
import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.common.base.BaseSetupActivity;
import com.drariren.netcountable.communicator.aws.account.model.StatusResponseModel;
import com.drariren.netcountable.communicator.aws.model.AccountCreationRequestModel;
import com.drariren.netcountable.communicator.aws.model.AccountResponse;
import com.drariren.netcountable.core.ActivityHelper;
import com.drariren.netcountable.core.AsyncTaskRunner;
import com.drariren.netcountable.core.TaskCallback;
import com.drariren.netcountable.util.AccountUtil;
import com.drariren.netcountable.util.NavigationUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.auth2.BackendCommunicator;
import app.netcountable.util.AccountNameStore;
import app.settings.DeviceSetting;
import upload.SettingsManager;

public class AccountMigrationActivity extends BaseSetupActivity {

    /**
     * Clears the setup flow through NavigationUtil; migrateAccount calls it before starting its
     * background work.
     */
    private void resetSetupState() {
        NavigationUtil.clearSetupFlow(this);
    }

    /**
     * closeOnFinish picks the ending: false opens the main screen and closes whatever the result,
     * while true shows a success or failure dialog. The migrated flag in AccountNameStore makes
     * repeat calls return before any network work.
     */
    private void migrateAccount(final String oldIdentity, final String newIdentity, final boolean closeOnFinish) {
        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: migrate");
        if(AccountNameStore.isMigrated(this)) {
            Bugsnag.leaveBreadcrumb("AccountMigrationActivity: migrate already done");
            return;
        }
        // The setup flow is cleared before the request is sent, so it is cleared even when the
        // migration later fails.
        resetSetupState();
        // Read once on the calling thread and captured, so every retry and the failure report use
        // the same device id.
        final String _deviceId = AccountNameStore.getDeviceId(this);
        new AsyncTaskRunner<>(getApplicationContext()).execute(new TaskCallback<Void, StatusResponseModel>() {
            @Override
            public StatusResponseModel doInBackground(Context applicationContext, Void input) {
                try {
                    BackendCommunicator.OperationResult<StatusResponseModel> result = null;
                    // retry up to 5 times while the migration call fails
                    int i = 0;
                    // i goes from 0 to 4 while the condition holds, so there are at most five
                    // calls, and the loop stops after the first call with no exception. Example:
                    // fail, fail, succeed makes three calls and two sleeps.
                    while(i++ < 5 && (result == null || result.hasException())) {
                        result = BackendCommunicator.migrate(oldIdentity, _deviceId, newIdentity);
                        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: migrateAccount");
                        if(result.hasException()) {
                            try {
                                // Half-second pause after each failed call, including the fifth,
                                // before the loop checks its condition again.
                                Thread.sleep(500);
                            } catch(Exception e){}
                        }
                    }

                    // result is never null here because the loop body always runs at least once.
                    if(result.hasException()) {
                        Bugsnag.notify(new Exception(String.format("failed to migrate account %b: oldIdentity %s, new identitiy %s, device id %s", true, oldIdentity, newIdentity, _deviceId),result.getException()));
                    } else {
                        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: success!");
                        // The flag is set before account creation and sync. If syncAccountResponse
                        // throws, the outer catch returns null while the device stays marked
                        // migrated, and later calls to migrateAccount return at once.
                        AccountNameStore.setMigrated(AccountMigrationActivity.this.getApplicationContext(), true);
                        // createAccount handles its own errors, so a failure there still lets the
                        // sync and the success return run.
                        createAccount(newIdentity);
                        syncAccountResponse(applicationContext);
                        Bugsnag.notify(new Exception(String.format("device migration successful!")));
                        return result.getValue();
                    }
                } catch(Exception e) {
                    Bugsnag.notify(e);
                }
                // Reached after five failed calls or any exception; when dialogs are shown,
                // onPostExecute treats this null as failure.
                return null;
            }

            @Override
            public void onPostExecute(StatusResponseModel result) {
                // With closeOnFinish false the result is not checked: the main screen opens on
                // success and on failure alike.
                if(!closeOnFinish) {
                    Bugsnag.leaveBreadcrumb("AccountMigrationActivity: close!");
                    NavigationUtil.goToMain(AccountMigrationActivity.this);
                    AccountMigrationActivity.this.finish();
                } else {
                    if(result == null) {
                        showMigrationFailedAlert();
                    } else {
                        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: success alert");
                        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(AccountMigrationActivity.this);
                        dlgBuilder.setTitle(R.string.account_upgrade_success_message);
                        dlgBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccountMigrationActivity.this.finish();
                                NavigationUtil.goToMain(AccountMigrationActivity.this);
                            }
                        });
                        dlgBuilder.show();
                    }
                }
            }
        });
    }

    /**
     * The failure dialog only closes this screen and does not open the main screen, unlike the
     * success dialog.
     */
    private void showMigrationFailedAlert() {
        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: failed alert");
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
        dlgBuilder.setTitle(R.string.account_upgrade_failed);
        dlgBuilder.setMessage(R.string.account_upgrade_failed_message);
        dlgBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountMigrationActivity.this.finish();
            }
        });
        dlgBuilder.show();
    }

    /**
     * Saves the Google account's email before branching, so settings hold it whichever migrate
     * path runs.
     */
    @Override
    protected void handleSignIn(final GoogleSignInAccount account) {
        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: handleSignIn");
        SettingsManager manager = SettingsManager.getInstance(getApplicationContext());
        DeviceSetting settings = manager.getSettings();
        if (settings == null) {
            settings = new DeviceSetting();
        }
        settings.setEmail(account.getEmail());
        manager.persistSettings(settings);
        // Without an authenticated identity, the account is stored and the identity is prepared
        // off the main thread before migration runs with dialogs. Otherwise migration starts
        // directly and ends by opening the main screen.
        if (!ActivityHelper.isUsingAuthenticatedIdentity()) {
            Bugsnag.leaveBreadcrumb("AccountMigrationActivity: !usingAuthenticatedIdentity");
            ActivityHelper.storeAccount(account);
            new AsyncTaskRunner<>(this)
                    .executeWithInput(null, new TaskCallback<Void, Void>() {
                        @Override
                        public Void doInBackground(Context applicationContext, Void input) {
                            ActivityHelper.prepareIdentity();
                            migrateAccount(AccountNameStore.getIdentity(AccountMigrationActivity.this), account.getEmail(), true);
                            return null;
                        }
                    });
        } else {
            Bugsnag.leaveBreadcrumb("AccountMigrationActivity: usingAuthenticatedIdentity");
            migrateAccount(AccountNameStore.getIdentity(this), account.getEmail(), false);
        }
    }

    /**
     * Builds the request from the given email and the ID token of the last Google account signed
     * in on this device. Any exception, including the one raised when no account is signed in, is
     * reported and swallowed, so callers carry on.
     */
    public void createAccount(String email) {
        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: create account");
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            AccountCreationRequestModel accountCreationModel = new AccountCreationRequestModel();
            accountCreationModel.setEmail(email);
            accountCreationModel.setTokenId(account.getIdToken());
            BackendCommunicator.createAccount(accountCreationModel);
        } catch(Exception e) {
            Bugsnag.notify(new Exception("failed to create account when migrating", e));
        }
    }

    /**
     * Fetches the account from the backend, merges it into the stored device settings, passes the
     * resulting account id to AccountUtil and persists the settings. Exceptions are not caught
     * here and reach the caller.
     */
    public void syncAccountResponse(Context applicationContext) {
        AccountResponse result = BackendCommunicator.getAccount(applicationContext);
        SettingsManager settingsManager = SettingsManager.getInstance(applicationContext);
        DeviceSetting settings = settingsManager.getSettings();
        settings.updateFromAccountResponse(applicationContext, result);
        AccountUtil.updateAccount(settings.getAccountId());
        SettingsManager.getInstance(applicationContext).persistSettings(settings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An already migrated device closes this screen without setting it up.
        if (AccountNameStore.isMigrated(this)) {
            finish();
            return;
        }

        // The theme is applied before setContentView so the inflated layout uses it.
        ActivityHelper.applyTheme(this);
        setContentView(R.layout.activity_account_migration);

        NavigationUtil.setupToolbar(this);

        // A fresh identity is stored when none exists, so migrateAccount always has an old
        // identity to send.
        if(AccountNameStore.getIdentity(this) == null) {
            AccountNameStore.setIdentity(this, ActivityHelper.getNewIdentity());
        }

        // An account that is already signed in skips the prompt and goes straight to handleSignIn.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            handleSignIn(account);
            Bugsnag.leaveBreadcrumb("AccountMigrationActivity: account != null");
        } else {
            Bugsnag.leaveBreadcrumb("AccountMigrationActivity: account == null");
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
            dlgBuilder.setMessage(R.string.account_upgrade_required);
            dlgBuilder.setTitle(R.string.account_upgrade);

            dlgBuilder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sign-in needs a connection. When offline, the user is told and the screen
                    // closes instead of staying on the prompt.
                    if(NavigationUtil.isOnline(AccountMigrationActivity.this)) {
                        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: signIn");
                        startSignIn();
                    } else {
                        Bugsnag.leaveBreadcrumb("AccountMigrationActivity: offline");
                        Toast.makeText(AccountMigrationActivity.this, R.string.internet_connection_required, Toast.LENGTH_LONG).show();
                        AccountMigrationActivity.this.finish();
                    }
                }
            });

            dlgBuilder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bugsnag.leaveBreadcrumb("AccountMigrationActivity: later");
                    AccountMigrationActivity.this.finish();
                }
            });

            Dialog dialog = dlgBuilder.create();
            // Touches outside the dialog do not dismiss it, so the prompt ends through its Login
            // or Later button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
