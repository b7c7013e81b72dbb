/*
 * Robolectric tests for `AccountMigrationActivity` against an in-process backend stub and a stub
 * identity provider. `setUp` stores a device uuid, seeds one account, registers the device as
 * ADMIN and adds a sign-in user, so a migration has a device to claim. The tests follow the
 * upgrade dialog through sign-in and migration to the success dialog, a refused migration, a later
 * retry that goes straight to the launcher, and the later, offline and already-migrated cases. The
 * helpers read the most recent dialog and run posted main-thread work after each button press.
 */
package com.drariren.netcountable.activities.setup;

import static testsupport.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drariren.netcountable.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import app.auth2.BackendCommunicator;
import app.auth2.CognitoSessionManager;
import app.netcountable.util.AccountNameStore;
import app.settings.DeviceSetting;
import stubs.backend.BackendServer;
import testsupport.Backend;
import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;
import upload.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class AccountMigrationActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String uuid;

    /** An older device with no settings stored: its device on the backend, and a Google user to sign in. */
    @Before
    public void setUp() throws Exception {
        // The address is saved before `getDeviceUuid` runs and is then replaced by the uuid, so
        // the uuid is what the account-name store holds for the rest of each test.
        AccountNameStore.saveEmail(context, "lee@example.com");
        uuid = BackendCommunicator.getDeviceUuid(context);
        AccountNameStore.saveEmail(context, uuid);
        server = Backend.start("{accounts: {'acc-1': {accountId: 'acc-1', email: 'lee@example.com'}}}");
        CognitoSessionManager.initialize(context);
        // The device is registered as ADMIN, which is why the settings read after migration show
        // an admin device.
        BackendCommunicator.addDevice("Tablet", "ADMIN", uuid, "lee@example.com", false, 0, true, false);
        Identity.add("lee@example.com", "pw", "Lee");
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /**
     * Idling the main looper runs the work the click posted, such as dismissing the dialog or
     * starting the next screen, before the test goes on.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    /**
     * Takes the next started intent off the queue and compares its component with the package's
     * launch intent; it is false when nothing was started.
     */
    private boolean opensLauncher(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return next != null && next.getComponent().equals(launcher.getComponent());
    }

    /**
     * Gets the client and a sign-in result for the test user through the Google Sign-In API, and
     * the second test relies on this leaving that account signed in before the activity starts.
     */
    private void googleSignIn() {
        GoogleSignIn.getClient(context);
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(IdentitySignInActivity.EXTRA_EMAIL, "lee@example.com"));
    }

    @Test
    public void upgradeDialogSignsInThenMigratesCreatesAndSyncsTheAccountWithNoSettingsStored() throws Exception {
        // With no account signed in, starting the activity shows the upgrade dialog first.
        AccountMigrationActivity activity = Robolectric.buildActivity(AccountMigrationActivity.class).setup().get();
        assertEquals(context.getString(R.string.account_upgrade), title());
        click(DialogInterface.BUTTON_POSITIVE);
        // Confirming starts the sign-in screen for a result, and the test hands back a successful
        // result carrying the user's email.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IdentitySignInActivity.class.getName(), signIn.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(IdentitySignInActivity.EXTRA_EMAIL, "lee@example.com"));

        // Migration finishes off the main thread, so the test polls until the migrated flag is set
        // and the success dialog has replaced the upgrade one.
        await(() -> AccountNameStore.isMigrated(context) && context.getString(R.string.account_upgrade_success_message).equals(title()));
        // On the backend, the device is now linked to the signed-in identity, which the stub
        // records as the email.
        JsonObject device = server.store().getAsJsonObject("devices").getAsJsonObject(uuid);
        assertEquals("lee@example.com", device.get("identityId").getAsString());
        DeviceSetting settings = SettingsManager.getInstance(context).getSettings();
        assertEquals("lee@example.com", settings.getEmail());
        assertEquals("acc-1", settings.getAccountId());
        assertTrue(settings.isAdminDevice());
        assertTrue(CognitoSessionManager.hasLogins());
        // Confirming the success dialog finishes the activity and opens the launcher.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(opensLauncher(activity));
    }

    @Test
    public void refusedMigrationShowsFailureThenAuthenticatedIdentityGoesStraightToMain() throws Exception {
        // a signed-in Google account on an unknown device: all five attempts are refused
        googleSignIn();
        // With its device gone from the backend, every migration attempt is refused.
        server.store().getAsJsonObject("devices").remove(uuid);
        AccountMigrationActivity refused = Robolectric.buildActivity(AccountMigrationActivity.class).setup().get();
        // Because a Google account is already signed in, no upgrade dialog is shown; the first
        // dialog that appears is the failure one.
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog failure = dialog();
        assertEquals(context.getString(R.string.account_upgrade_failed), title());
        assertFalse(AccountNameStore.isMigrated(context));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(refused.isFinishing());

        // the Google login is on the identity now: migration goes to main without a dialog
        assertTrue(CognitoSessionManager.hasLogins());
        // With the device registered again, the next migration can succeed.
        BackendCommunicator.addDevice("Tablet", "ADMIN", uuid, "lee@example.com", false, 0, true, false);
        AccountMigrationActivity activity = Robolectric.buildActivity(AccountMigrationActivity.class).setup().get();
        await(activity::isFinishing);
        assertTrue(AccountNameStore.isMigrated(context));
        assertTrue(opensLauncher(activity));
        // The failure dialog is still the latest one, which shows that the second run opened no
        // dialog.
        assertSame(failure, dialog());
    }

    @Test
    public void laterOfflineAndMigratedDevicesClose() {
        AccountMigrationActivity later = Robolectric.buildActivity(AccountMigrationActivity.class).setup().get();
        // "Later" only finishes the activity, without migrating.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(later.isFinishing());

        // With no active network, confirming the upgrade shows a toast and finishes instead of
        // starting sign-in.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountMigrationActivity offline = Robolectric.buildActivity(AccountMigrationActivity.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.internet_connection_required), ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());

        // Once the migrated flag is set, the activity is already finishing when `setup` returns.
        AccountNameStore.setMigrated(context, true);
        assertTrue(Robolectric.buildActivity(AccountMigrationActivity.class).setup().get().isFinishing());
    }
}
