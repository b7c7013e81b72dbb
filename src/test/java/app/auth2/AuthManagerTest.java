/*
 * Robolectric tests of app.auth2.AuthManager and its helpers against a test BackendServer and
 * Identity users: which provider supplies the token, when tokens are refreshed, how expired,
 * re-login and invalid accounts are handled, and what fetchTokenInfo reports per provider. setUp
 * saves a device email, starts a backend whose store maps this device's UUID to account acc-1, and
 * initialises CognitoSessionManager; the tests then sign in on top of that through googleSignIn
 * and amplifySignIn. Steps that wait on asynchronous work poll with Backend.await instead of
 * sleeping.
 */
package app.auth2;

import static testsupport.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.amplifyframework.core.Amplify;
import com.auth0.android.jwt.JWT;
import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.ReLoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonArray;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AuthStateManager;
import app.model.TokenResponse;
import app.netcountable.util.AccountNameStore;
import app.settings.DeviceSetting;
import auth.TokenInfo;
import stubs.backend.BackendServer;
import testsupport.Backend;
import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;
import upload.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AccountNameStore.saveEmail(context, "device@example.com");
        // The store's devices map is keyed by this context's device UUID, with accountId acc-1.
        server = Backend.start("{devices: {'" + BackendCommunicator.getDeviceUuid(context) + "': {accountId: 'acc-1'}}}");
        CognitoSessionManager.initialize(context);
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /** The id token that ensureFreshToken hands on ("none" for none). */
    private String freshToken() throws InterruptedException {
        AtomicReference<String> token = new AtomicReference<>();
        // The callback's second argument is the id token, and its email claim is what callers
        // compare.
        new AuthManager<>(context).ensureFreshToken((access, id, ex) -> token.set(id == null ? "none" : Identity.claim(id, "email")));
        // Polls until the callback has stored a value, which works whether it ran at once or
        // later.
        await(() -> token.get() != null);
        return token.get();
    }

    private Identity.User googleSignIn(String email, long tokenSeconds) {
        Identity.User user = Identity.add(email, "pw", "Name");
        // Set before the sign-in below; expiredGoogleAccountIsRefreshedOrSentToReLogin changes it
        // afterwards so the refresh sees a different lifetime.
        user.tokenSeconds = tokenSeconds;
        GoogleSignIn.getClient(context);
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(IdentitySignInActivity.EXTRA_EMAIL, email));
        return user;
    }

    private void amplifySignIn(String email, long tokenSeconds) {
        Identity.add(email, "pw", "Name").tokenSeconds = tokenSeconds;
        Amplify.Auth.signIn(email, "pw", result -> { }, error -> fail(error.getMessage()));
        AccountNameStore.setAmplifyEnabled(context, true);
    }

    @Test
    public void authenticatedCallRunsAfterTheTokenAndAnErrorSkipsIt() throws Exception {
        // no provider signed in: the call runs at once
        List<String> seen = new ArrayList<>();
        // seen is checked right after this call without awaiting, so the call and its response
        // must both finish before callWithResult returns.
        new AuthManager<String, String>(context).callWithResult("a", new TaskCallback<String, String>() {
            public String executeInBackground(Context c, String request) {
                seen.add("call " + request);
                return request + "!";
            }

            public void onResponse(String response) {
                seen.add("response " + response);
            }
        });
        assertEquals(List.of("call a", "response a!"), seen);
        new SyncRunner(context).waitForRegistration();

        AtomicReference<String> result = new AtomicReference<>();
        new AuthManager<String, String>(context).executeAsync("b", new TaskCallback<String, String>() {
            public String executeInBackground(Context c, String request) {
                return request + "!";
            }

            public void onResult(String response) {
                // Records whether onResult runs on the main looper, which the assertion below
                // requires.
                result.set(response + " on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        await(() -> result.get() != null);
        assertEquals("b! on main true", result.get());

        // an owner device needs a token, and AppAuth has none
        DeviceSetting owner = new DeviceSetting();
        owner.setAccountOwner(true);
        SettingsManager.getInstance(context).persistSettings(owner);
        AtomicReference<Exception> error = new AtomicReference<>();
        TaskCallback<Void, String> needsToken = new TaskCallback<Void, String>() {
            public String executeInBackground(Context c, Void request) {
                // Throwing here fails the test if the manager runs the call instead of refusing it
                // for want of a token.
                throw new AssertionError("the call ran");
            }

            // The refusal reaches the callback through setException, which the await below
            // watches.
            public void setException(Exception e) {
                error.set(e);
            }
        };
        new AuthManager<Void, String>(context).executeAsyncNoArg(needsToken);
        await(() -> error.get() != null);
        assertTrue(error.get() instanceof AuthorizationException);
        new SyncRunner(context).waitForRegistration();

        // nor has an Amplify session whose expired token is not renewed
        error.set(null);
        amplifySignIn("lapsed@example.com", -60);
        Identity.find("lapsed@example.com").signInRequired = true;
        // The same needsToken callback must be refused again, now with Amplify as the provider.
        new AuthManager<Void, String>(context).executeAsyncNoArg(needsToken);
        await(() -> error.get() != null);
        assertTrue(error.get() instanceof AuthorizationException);
    }

    @Test
    public void providerChoiceFollowsAmplifyAuth0GoogleAppAuth() throws Exception {
        assertEquals(AuthManager.AUTH_APPAUTH, AuthManager.getAuthType(context));
        assertEquals("none", freshToken());
        // Later sign-ins are added without signing out the earlier ones, so each pair of asserts
        // checks that the newer provider outranks all those still present.
        googleSignIn("google@example.com", 3600);
        assertEquals(AuthManager.AUTH_GOOGLE, AuthManager.getAuthType(context));
        assertEquals("google@example.com", freshToken());
        Identity.User auth0 = Identity.add("auth0@example.com", "pw", "Name");
        // Auth0 is set up by saving credentials through auth.AuthManager, a different class from
        // the AuthManager under test.
        new auth.AuthManager(context).saveCredentials(new TokenResponse(Identity.idToken(auth0), new Date()));
        assertEquals(AuthManager.AUTH_AUTH0, AuthManager.getAuthType(context));
        assertEquals("auth0@example.com", freshToken());
        amplifySignIn("amplify@example.com", 3600);
        assertEquals(AuthManager.AUTH_AMPLIFY, AuthManager.getAuthType(context));
        assertEquals("amplify@example.com", freshToken());
    }

    @Test
    public void shouldRefreshTokensPerBranch() {
        AuthManager<Void, Void> authManager = new AuthManager<>(context);
        assertFalse(authManager.shouldRefreshTokens());
        // A Google login token on the Cognito session is enough for true; its content does not
        // matter here.
        CognitoSessionManager.setGoogleLoginToken("token");
        assertTrue(authManager.shouldRefreshTokens());
        // 240 seconds left gives true and 600 gives false, so the Amplify threshold lies between
        // four and ten minutes, and the Google token set above no longer forces true once Amplify
        // is signed in.
        amplifySignIn("soon@example.com", 4 * 60);
        assertTrue(authManager.shouldRefreshTokens());
        amplifySignIn("later@example.com", 10 * 60);
        assertFalse(authManager.shouldRefreshTokens());
    }

    @Test
    public void expiredGoogleAccountIsRefreshedOrSentToReLogin() throws Exception {
        // Signed in with a token 60 seconds past expiry, then given a 3600-second lifetime, so
        // freshToken must refresh and the account ends up unexpired.
        Identity.User user = googleSignIn("expired@example.com", -60);
        user.tokenSeconds = 3600;
        assertEquals("expired@example.com", freshToken());
        assertFalse(GoogleSignIn.getLastSignedInAccount(context).isExpired());

        // With signInRequired the refresh fails; the error is asserted without awaiting, so
        // ensureFreshToken reports it before returning.
        googleSignIn("required@example.com", -60).signInRequired = true;
        AtomicReference<AuthorizationException> error = new AtomicReference<>();
        new AuthManager<>(context).ensureFreshToken((access, id, ex) -> error.set(ex));
        assertNotNull(error.get());
        // Robolectric records activity starts instead of performing them, so the started
        // ReLoginActivity is read from the shadow application.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReLoginActivity.class.getName(), started.getComponent().getClassName());
        // This flag in the netcountable_account preferences marks that the user must sign in
        // again.
        assertTrue(context.getSharedPreferences("netcountable_account", 0).getBoolean("signInRequired", false));
    }

    @Test
    public void invalidGoogleAccountTurnsProtectionOffAndReportsTamper() throws Exception {
        // An invalid account, with every protection and the battery flag switched on beforehand,
        // so the test can see each one undone.
        googleSignIn("invalid@example.com", -60).invalidAccount = true;
        DeviceSetting settings = new DeviceSetting();
        settings.setBlockUninstall(true);
        settings.setPreventUninstall(true);
        settings.setTakeSnapshots(true);
        settings.setBatteryOptimizationDisabledRequired(true);
        SettingsManager.getInstance(context).persistSettings(settings);
        DevicePolicyManager devicePolicyManager = context.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(context, "app.Admin");
        shadowOf(devicePolicyManager).setActiveAdmin(admin);

        AtomicReference<AuthorizationException> error = new AtomicReference<>();
        new AuthManager<>(context).ensureFreshToken((access, id, ex) -> error.set(ex));
        // Checked without awaiting, so the error is reported before ensureFreshToken returns, and
        // the settings read next must already be switched off.
        assertNotNull(error.get());
        settings = SettingsManager.getInstance(context).getSettings();
        assertFalse(settings.isBlockUninstall() || settings.isPreventUninstall() || settings.isTakeSnapshots());
        assertFalse(devicePolicyManager.isAdminActive(admin));
        // The battery flag set above leads to the ignore-battery-optimizations settings screen
        // being started.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        JsonArray reports = server.store().getAsJsonArray("tamperReports");
        // The tamper report reaches the backend asynchronously, so its count is polled until
        // exactly one has arrived.
        await(() -> reports.size() == 1);
        assertEquals(context.getString(R.string.invalid_account_message),
                reports.get(0).getAsJsonObject().get("tamperMessage").getAsString());
    }

    @Test
    public void fetchTokenGivesIssuerTokenAndExpiryPerProvider() throws Exception {
        // AppAuth with no tokens: its error, not a token
        assertTrue(new SyncRunner(context).fetchTokenInfo().exception instanceof AuthorizationException);

        // AppAuth with a token that is no JWT: five minutes from now
        AuthStateManager.getInstance(context).replace(AuthState.jsonDeserialize("{accessToken: 'opaque', idToken: 'opaque', refreshToken: 'r'}"));
        long before = System.currentTimeMillis();
        TokenInfo info = new SyncRunner(context).fetchTokenInfo();
        assertEquals("opaque", info.token);
        // Bounds of five minutes (300000 ms) after the times read before and after the fetch,
        // since a token that is no JWT gives no expiry to read.
        assertTrue(info.expiresAt >= before + 300000 && info.expiresAt <= System.currentTimeMillis() + 300000);

        // a manager made before the Google sign-in
        AuthManager<?, ?> early = new AuthManager<>(context);
        googleSignIn("fetch@example.com", 3600);
        AtomicReference<String> fetched = new AtomicReference<>();
        early.fetchToken(context, new CallbackHandler() {
            public void onError(Exception ex) {
                fetched.set(ex.toString());
            }

            public void onSuccess(String issuer, String token, long expiresAt) {
                fetched.set(Identity.claim(token, "email"));
            }
        });
        await(() -> fetched.get() != null);
        assertEquals("fetch@example.com", fetched.get());
        info = new SyncRunner(context).fetchTokenInfo();
        assertEquals("accounts.google.com", info.issuer);
        assertEquals("fetch@example.com", Identity.claim(info.token, "email"));
        assertEquals(new JWT(info.token).getExpiresAt().getTime(), info.expiresAt);

        // The saved Date of 1234000 ms becomes expiresAt unchanged, and the token string is passed
        // through as given.
        new auth.AuthManager(context).saveCredentials(new TokenResponse("saved", new Date(1234000)));
        info = new SyncRunner(context).fetchTokenInfo();
        assertEquals("auth-tenant.example saved 1234000", info.issuer + " " + info.token + " " + info.expiresAt);

        amplifySignIn("cognito@example.com", 3600);
        info = new SyncRunner(context).fetchTokenInfo();
        assertEquals(CognitoSessionManager.COGNITO_LOGIN, info.issuer);
        assertEquals(new JWT(info.token).getExpiresAt().getTime(), info.expiresAt);
    }

    @Test
    public void reLoginSignsTheGoogleAccountInAgainAndCloses() {
        // The Identity user needs a fresh sign-in, and AccountNameStore records the same
        // requirement, for which ReLoginActivity is opened.
        Identity.add("again@example.com", "pw", "Again").signInRequired = true;
        AccountNameStore.setSignInRequired(context, true);
        ReLoginActivity reLogin = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
        reLogin.findViewById(R.id.sign_in_button).performClick();
        // Robolectric does not start the sign-in screen itself, so the recorded request intent is
        // taken and run by hand.
        Intent request = shadowOf(reLogin).getNextStartedActivityForResult().intent;
        IdentitySignInActivity screen = Robolectric.buildActivity(IdentitySignInActivity.class, request).setup().get();
        ((EditText) screen.findViewById(android.R.id.text1)).setText("again@example.com");
        ((EditText) screen.findViewById(android.R.id.text2)).setText("pw");
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(reLogin).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(reLogin.isFinishing());
        // The default here is true, so the assertion passes only if the flag has been stored as
        // false.
        assertFalse(context.getSharedPreferences("netcountable_account", 0).getBoolean("signInRequired", true));
        assertEquals("again@example.com", GoogleSignIn.getLastSignedInAccount(context).getEmail());
    }
}
