/*
 * Drives the launch, sign-in and device-setup flows under Robolectric against a stub backend and a
 * stub identity provider. Each test clears the cached device UUID, starts an unseeded server and
 * registers one identity user. Dialogs are reached through ShadowDialog, and form fields are found
 * by searching the view tree for their hint text. After every click the main looper is idled so
 * that posted work and new dialogs exist before the next assertion. Sign-in tests walk the
 * failure, verification and success branches. Setup tests answer the question screens, name the
 * device, and check the backend's stored device and the next activity.
 */
package app.login;

import static testsupport.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.questions.OwnerQuestionActivity;
import com.drariren.netcountable.activities.setup.questions.ScreenshotQuestionActivity;
import com.drariren.netcountable.process.webview.activities.menu.HomeWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.UserDeviceActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import app.auth2.BackendCommunicator;
import app.auth2.CognitoSessionManager;
import app.netcountable.util.AccountNameStore;
import app.settings.DeviceSetting;
import host.HostRunner;
import stubs.backend.BackendServer;
import testsupport.Backend;
import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;
import upload.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // the device UUID is cached for the process; each test is a new device here
        ReflectionHelpers.setStaticField(BackendCommunicator.class, "deviceUuid", null);
        // With no seed, the store's accounts map stays empty until setUpDevice adds one, which is
        // what lets the refusal test fail.
        server = Backend.start(null);
        // This user's password and display name are what the successful sign-in and its settings
        // assertions rely on.
        Identity.add("pat@example.com", "pat-pass", "Pat");
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /**
     * Depth-first search that returns the first EditText whose hint matches. String.valueOf turns
     * a null hint into "null" so the comparison never throws. Callers use the result directly, so
     * a missing field shows up as a NullPointerException.
     */
    private static EditText field(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the positive button of the newest dialog, the error dialog here. Idling afterwards
     * lets the login form reappear for the next signIn.
     */
    private static void tryAgain() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the newest dialog is the login form, fills it and submits. It returns whatever
     * dialog is newest after idling, which may be an error, a verification prompt or the form
     * itself.
     */
    private static AlertDialog signIn(String email, String password) {
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Acme Login", shadowOf(form).getTitle().toString());
        field(form.getWindow().getDecorView(), "Username").setText(email);
        field(form.getWindow().getDecorView(), "Password").setText(password);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void signsInOnFirstStart() throws Exception {
        // An unconfirmed user whose code is 4242 sends the flow into the verification branch.
        Identity.add("new@example.com", "new-pass", "New").confirmed = false;
        Identity.find("new@example.com").confirmationCode = "4242";
        LaunchActivity launcher = Robolectric.setupActivity(LaunchActivity.class);

        // A known user with the wrong password gets the "Sign-in failed" dialog.
        AlertDialog failed = signIn("pat@example.com", "wrong");
        assertEquals("Sign-in failed", shadowOf(failed).getTitle().toString());
        tryAgain();

        // A wrong code gives the invalid-code message. The right code then gives "Please login
        // again", so confirming alone does not sign in and a further login is needed.
        AlertDialog verify = signIn("new@example.com", "new-pass");
        field(verify.getWindow().getDecorView(), "Code").setText("1111");
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid verification code provided.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tryAgain();
        verify = signIn("new@example.com", "new-pass");
        field(verify.getWindow().getDecorView(), "Code").setText("4242");
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please login again", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tryAgain();

        // The mixed-case email is stored lowercased, as the assertions show. Sign-in finishes
        // asynchronously, so the test waits for the launcher to finish before reading the next
        // intent.
        signIn("Pat@Example.com", "pat-pass");
        await(launcher::isFinishing);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ScreenshotQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pat@example.com", next.getStringExtra("email-key"));
        assertEquals("pat@example.com", AccountNameStore.getAccountName(context));
        assertEquals("Pat", SettingsManager.getInstance(context).getSettings().getDisplayName());
        assertTrue(AccountNameStore.isAmplifyEnabled(context));
        assertTrue(server.store().getAsJsonObject("accounts").toString().contains("pat@example.com"));
    }

    @Test
    public void takesTheWebUiWithACustomTabsBrowser() {
        // With a browser installed, the launcher shows no dialog and starts the identity sign-in
        // activity for a result with request code 49281.
        HostRunner.installBrowser(context, "com.android.chrome");

        LaunchActivity launcher = Robolectric.setupActivity(LaunchActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(49281, started.requestCode);
        assertEquals(IdentitySignInActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    /**
     * If the click started another screen, it is built as an OwnerQuestionActivity from that
     * intent. Otherwise the same activity is returned, since it is the one showing the naming
     * dialog.
     */
    private Activity answer(Activity question, int button) {
        question.findViewById(button).performClick();
        Intent next = shadowOf(question).getNextStartedActivity();
        return next == null ? question : Robolectric.buildActivity(OwnerQuestionActivity.class, next).setup().get();
    }

    /**
     * When withAccount is true, account "acc-1" is seeded and server.setPremium is called with 0.
     * Passing 0 as ownerAnswer skips the owner question. An empty name is refused with a toast
     * before the real name is submitted, and the activity that showed the dialog is returned.
     */
    private Activity setUpDevice(int screenshotAnswer, int ownerAnswer, String name, boolean withAccount) {
        if (withAccount) {
            JsonObject account = new JsonObject();
            account.addProperty("accountId", "acc-1");
            account.addProperty("email", "pat@example.com");
            server.store().getAsJsonObject("accounts").add("acc-1", account);
            server.setPremium("acc-1", 0);
        }
        AccountNameStore.saveEmail(context, "pat@example.com");
        CognitoSessionManager.initialize(context);
        Activity question = Robolectric.buildActivity(ScreenshotQuestionActivity.class,
                new Intent(context, ScreenshotQuestionActivity.class).putExtra("email-key", "pat@example.com")).setup().get();
        question = answer(question, screenshotAnswer);
        if (ownerAnswer != 0) {
            assertEquals("Are you the owner of the account pat@example.com?",
                    ((TextView) question.findViewById(R.id.question_text_view)).getText().toString());
            question = answer(question, ownerAnswer);
        }
        // The naming dialog is a plain Dialog, so its views are looked up by id rather than
        // through AlertDialog buttons.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Device name required", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.device_name_edit_text_id)).setText(name);
        dialog.findViewById(R.id.submit).performClick();
        return question;
    }

    @Test
    public void setsUpAnOwnerDevice() throws Exception {
        // Answering yes twice registers the device as OWNER under the account email. The flow goes
        // home, and a later launch skips setup and goes straight to home.
        Activity owner = setUpDevice(R.id.yesButton, R.id.yesButton, "Pat's phone", true);
        await(owner::isFinishing);
        assertEquals(HomeWebViewActivity.class.getName(), shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
        JsonObject device = server.store().getAsJsonObject("devices").getAsJsonObject("pat@example.com");
        assertEquals("OWNER", device.get("deviceType").getAsString());
        DeviceSetting setting = SettingsManager.getInstance(context).getSettings();
        assertEquals("Pat's phone", setting.getDisplayName());
        assertTrue(setting.isAccountOwner());
        assertNotNull(setting.getAccountId());

        // with an account stored, the launcher goes straight to home
        LaunchActivity launcher = Robolectric.setupActivity(LaunchActivity.class);
        assertTrue(launcher.isFinishing());
        assertEquals(HomeWebViewActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setsUpAUserDevice() throws Exception {
        // A no to the screenshot question skips the owner question and stores a USER device. The
        // flow returns to LaunchActivity, which then routes to UserDeviceActivity.
        Activity question = setUpDevice(R.id.noButton, 0, "Kid tablet", true);
        await(question::isFinishing);
        assertEquals(LaunchActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
        assertEquals("USER", server.store().getAsJsonObject("devices").getAsJsonObject("pat@example.com").get("deviceType").getAsString());

        LaunchActivity launcher = Robolectric.setupActivity(LaunchActivity.class);
        assertEquals(UserDeviceActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheFailureDialogWhenTheBackendRefuses() throws Exception {
        // No account is seeded, so adding the device fails, the failure dialog appears and the
        // question activity stays open.
        Activity question = setUpDevice(R.id.yesButton, R.id.noButton, "Pat's tablet", false);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(context.getString(R.string.failed_to_add_device_to_account_title),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertFalse(question.isFinishing());
    }

    @Test
    public void closesAKindleFireWithoutPremium() throws Exception {
        // With the build's manufacturer and model set to these values, setup ends in a
        // "Subscription required" dialog. Dismissing that dialog finishes the activity.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        Activity question = setUpDevice(R.id.yesButton, R.id.yesButton, "Fire", true);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog subscribe = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Subscription required", shadowOf(subscribe).getTitle().toString());
        subscribe.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(question.isFinishing());
    }
}
