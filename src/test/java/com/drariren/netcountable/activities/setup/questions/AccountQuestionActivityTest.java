/*
 * Robolectric tests for `AccountQuestionActivity`, started with the device uuid as its "email-key"
 * extra against a backend stub that holds one account and one invite code. One test uses the
 * current-account button, the help dialog and back. The others go through the invite dialog
 * (`submitInvite`), whose result arrives asynchronously: a blank email, a refused code, an
 * accepted code that moves the device into the account, and the subscription block for one
 * manufacturer and model.
 */
package com.drariren.netcountable.activities.setup.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.drariren.netcountable.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.auth2.BackendCommunicator;
import app.auth2.CognitoSessionManager;
import app.login.LaunchActivity;
import app.netcountable.util.AccountNameStore;
import stubs.backend.BackendServer;
import testsupport.Backend;
import upload.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class AccountQuestionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String uuid;
    private AccountQuestionActivity activity;

    @Before
    public void setUp() throws Exception {
        // The address is saved and then replaced by the uuid once `getDeviceUuid` has run, and the
        // uuid is also the "email-key" extra the activity shows.
        AccountNameStore.saveEmail(context, "jo@example.com");
        uuid = BackendCommunicator.getDeviceUuid(context);
        AccountNameStore.saveEmail(context, uuid);
        // The seeded invite code points to "acc-2", and any other code is refused.
        server = Backend.start("{accounts: {'acc-2': {accountId: 'acc-2', email: 'parent@example.com'}},"
                + " inviteCodes: {'424242': 'acc-2'}}");
        CognitoSessionManager.initialize(context);
        activity = Robolectric.buildActivity(AccountQuestionActivity.class, new Intent().putExtra("email-key", uuid)).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /** Opens the invite dialog, fills it in and submits it; then waits until done holds. */
    private void submitInvite(String email, String code, BooleanSupplier done) throws InterruptedException {
        activity.findViewById(R.id.otherAccount).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.account_email)).setText(email);
        ((EditText) invite.findViewById(R.id.invite_code)).setText(code);
        invite.findViewById(R.id.submit_invite_code_add_device).performClick();
        // `await` polls `done`, so a supplier that is already true returns at once; this is how
        // the blank-email case checks its toast without waiting.
        Backend.await(done);
    }

    @Test
    public void currentAccountHelpAndBack() {
        Button current = activity.findViewById(R.id.currentAccount);
        // The current-account button shows the "email-key" extra, and choosing it passes the same
        // value on to the screenshot question.
        assertEquals(uuid, current.getText().toString());
        current.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uuid, next.getStringExtra("email-key"));

        activity.findViewById(R.id.not_sure_how_to_answer).performClick();
        // The help dialog's message includes the current account name.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(uuid));

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inviteCodeJoinsTheAccountAndARefusedOneSaysSo() throws Exception {
        // An email of only whitespace counts as missing: a toast is shown and the invite dialog
        // stays open.
        submitInvite(" ", "424242", () -> true);
        assertEquals("account and invite code required", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A wrong code brings up the refused dialog and leaves the activity running.
        submitInvite("parent@example.com", "000000", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.invite_code_refused_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());

        // The right code moves the device into "acc-2" as a USER device, saves that account id in
        // the settings and restarts at `LaunchActivity`.
        submitInvite("parent@example.com", "424242", activity::isFinishing);
        JsonObject device = server.store().getAsJsonObject("devices").getAsJsonObject(uuid);
        assertEquals("acc-2", device.get("accountId").getAsString());
        assertEquals("USER", device.get("deviceType").getAsString());
        assertEquals("acc-2", SettingsManager.getInstance(context).getSettings().getAccountId());
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kindleFireWithoutPremiumJoiningByInviteCodeIsToldToSubscribe() throws Exception {
        // With this manufacturer and model, an account with no premium cannot be joined by invite
        // code: a subscription dialog is shown and no screen is started.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        submitInvite("parent@example.com", "424242", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Subscription required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
