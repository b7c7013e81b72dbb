/*
 * Robolectric tests for the first-version login path. The test taps the single provider button,
 * fills in the stub identity provider's sign-in screen, and runs `AccountSetupActivityV1` with the
 * completion intent that screen starts. It then checks the stored settings, the new backend
 * account, the ID token, the launcher handoff and the release of the browser service. The second
 * test covers setup started with no authorization, or marked complete without a response, and both
 * send the user back to login. `next` reads started intents from the application, so it sees them
 * in the order any of these activities started them.
 */
package com.drariren.netcountable.activities.setup.login.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drariren.netcountable.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.core.AuthStateManager;
import host.HostRunner;
import app.settings.DeviceSetting;
import stubs.backend.BackendServer;
import testsupport.Backend;
import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;
import upload.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityV1Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend starts with an empty store, so any account found later was created by this
        // login.
        server = Backend.start(null);
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void providerButtonAuthorizesAndSetupCompletesTheAccount() throws Exception {
        Identity.add("pat@example.com", "pw", "Pat");
        // Installing a browser package gives the login screen a Custom Tabs service to bind to;
        // the end of the test checks that it is released.
        HostRunner.installBrowser(context, "com.android.chrome");
        ActivityController<LoginActivityV1> controller = Robolectric.buildActivity(LoginActivityV1.class).setup();
        LoginActivityV1 login = controller.get();
        LinearLayout buttons = login.findViewById(R.id.sign_in_button_container);
        // Exactly one provider button is built into the container.
        assertEquals(1, buttons.getChildCount());
        Button google = (Button) buttons.getChildAt(0);
        assertEquals("Continue using Google", google.getText().toString());
        google.performClick();

        Intent signIn = next();
        assertEquals(IdentitySignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in intent is run as a real activity, and text1, text2 and button1 are its
        // email, password and submit controls.
        IdentitySignInActivity screen = Robolectric.buildActivity(IdentitySignInActivity.class, signIn).setup().get();
        ((EditText) screen.findViewById(android.R.id.text1)).setText("pat@example.com");
        ((EditText) screen.findViewById(android.R.id.text2)).setText("pw");
        screen.findViewById(android.R.id.button1).performClick();

        Intent completion = next();
        // The stub sign-in screen starts the completion intent with "complete-authorization" set
        // to true, which `AccountSetupActivityV1` needs.
        assertTrue(completion.getBooleanExtra("complete-authorization", false));
        AccountSetupActivityV1 setup = Robolectric.buildActivity(AccountSetupActivityV1.class, completion).setup().get();
        // Setup completes the account off the main thread and finishes itself when done, so the
        // test polls for that.
        Backend.await(setup::isFinishing);
        DeviceSetting settings = SettingsManager.getInstance(context).getSettings();
        assertTrue(settings.isSetupComplete());
        assertEquals("pat@example.com", settings.getEmail());
        // The store began empty, so the only account key is the one setup created, and the stored
        // settings must point to it.
        assertEquals(server.store().getAsJsonObject("accounts").keySet().iterator().next(), settings.getAccountId());
        // The email claim of the stored ID token shows the token came from this sign-in.
        assertEquals("pat@example.com", Identity.claim(AuthStateManager.getInstance(context).getAuthState().getIdToken(), "email"));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(launcher.getComponent(), next().getComponent());

        // leaving login releases the browser's Custom Tabs service
        controller.pause().stop().destroy();
        assertEquals(List.of(), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
    }

    @Test
    public void incompleteOrFailedAuthorizationReturnsToLogin() {
        // Setup started with no extras shows an error toast and sends the user back to login.
        Robolectric.buildActivity(AccountSetupActivityV1.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occured"));
        assertEquals(LoginActivityV1.class.getName(), next().getComponent().getClassName());

        // completed without a response: the login screen again, with its failure toast
        Robolectric.buildActivity(AccountSetupActivityV1.class, new Intent().putExtra("complete-authorization", true)).setup();
        Intent failed = next();
        // Setup sets "FAILED_LOGIN" on the intent back to login, and the login screen then shows
        // its failure toast.
        assertTrue(failed.getBooleanExtra("FAILED_LOGIN", false));
        Robolectric.buildActivity(LoginActivityV1.class, failed).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
    }
}
