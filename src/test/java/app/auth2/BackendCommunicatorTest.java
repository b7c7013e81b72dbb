/*
 * Exercises BackendCommunicator and CognitoSessionManager under Robolectric against a stub backend
 * that is started fresh for every test from a JSON seed. The seed holds a second account, website
 * and app ratings, an image-model pointer and one model file. setUp stores the email, initializes
 * the session manager and reads the device UUID, so every call a test makes runs as that device.
 * Most tests first check how calls fail before registration, then call register and check both the
 * returned values and what the server's store recorded.
 */
package app.auth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.drariren.netcountable.communicator.aws.events.model.Events;
import com.drariren.netcountable.communicator.aws.images.model.BatchPresignedUrlRequest;
import com.drariren.netcountable.communicator.aws.images.model.PresignedUrlRequest;
import com.drariren.netcountable.communicator.aws.model.AccountCreationRequestModel;
import com.drariren.netcountable.communicator.aws.model.AccountResponse;
import com.drariren.netcountable.communicator.aws.tamper.model.TamperDetectedRequest;
import com.drariren.netcountable.services.clock.ClockOffsetManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.netcountable.util.AccountNameStore;
import app.settings.DeviceSetting;
import stubs.backend.BackendServer;
import testsupport.Backend;
import upload.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class BackendCommunicatorTest {
    private static final String EMAIL = "dana@example.com";
    /**
     * The seeded model file's lastModified and the local file's timestamps in the image-model test
     * both derive from this value, so the download check compares equal times or a one-second gap.
     */
    private static final long MODEL_TIME = 1600000000000L; // 2020-09-13 12:26:40 GMT
    /**
     * Device-add requests target 'acc-2' and its altAccountId is distinct. Only the listed site
     * and the package com.game have ratings. The imageModel entry names model/v1.bin, which the
     * files map serves under the bucket path with content 'v1'.
     */
    private static final String SEED = "{accounts: {'acc-2': {accountId: 'acc-2', altAccountId: 'alt-2', email: 'other@example.com'}},"
            + " ratings: {website: {'https://example.com/': 'safe'}, app: {'com.game': 'high-risk'}},"
            + " imageModel: {value: 'model/v1.bin', value2: 'model/v1.bin'},"
            + " files: {'/netcountable-image-model/model/v1.bin': {content: 'v1', lastModified: " + MODEL_TIME + "}}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String uuid;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps accounts, devices and reports from leaking between tests,
        // since @After stops it even when a test fails.
        server = Backend.start(SEED);
        AccountNameStore.saveEmail(context, EMAIL);
        CognitoSessionManager.initialize(context);
        // The UUID is read once per test and reused by register and by the upload-URL check.
        uuid = BackendCommunicator.getDeviceUuid(context);
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /** Creates the account, adds this device as its owner and applies the account to the settings. */
    private AccountResponse register() {
        AccountCreationRequestModel request = new AccountCreationRequestModel();
        request.setEmail(EMAIL);
        // createAccount only has to return non-null; the account that later calls resolve to is
        // the one addDevice links to this device's UUID.
        assertNotNull(BackendCommunicator.createAccount(request));
        assertFalse(BackendCommunicator.addDevice("Phone", "OWNER", uuid, EMAIL, false, 0, true, false).hasException());
        AccountResponse account = BackendCommunicator.getAccount(context);
        DeviceSetting settings = new DeviceSetting();
        // Building the settings from the fetched account and persisting them is what later
        // assertions read back through SettingsManager, such as the account id, the owner flag and
        // the display name.
        settings.updateFromAccountResponse(context, account);
        assertTrue(SettingsManager.getInstance(context).persistSettings(settings));
        return account;
    }

    /**
     * The session manager reports through one of two callbacks. The AtomicReference hands the
     * outcome across threads, and Backend.await polls until either callback has run, so the result
     * is always "created" or "failed".
     */
    private String createAccount(String email, String idToken) throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        CognitoSessionManager.createAccount(context, email, idToken, () -> outcome.set("created"), () -> outcome.set("failed"));
        Backend.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void createsAccountAddsDeviceAndHandlesAddRequests() throws Exception {
        // Before any account exists, the result carries a 404 ApiClientException, while getAccount
        // reports the same failure as a plain null.
        BackendCommunicator.OperationResult<AccountResponse> unknown = BackendCommunicator.getAccountResult(context);
        assertEquals(404, ((ApiClientException) unknown.getException()).getStatusCode());
        assertNull(BackendCommunicator.getAccount(context));

        // The token has a header part, a payload holding only the email, and an empty signature.
        // The email argument below is null, so the token is the only place the email can come
        // from.
        String token = "e30." + Base64.getUrlEncoder().encodeToString(("{\"email\":\"" + EMAIL + "\"}").getBytes()) + ".";
        assertEquals("created", createAccount(null, token));
        assertTrue(AccountNameStore.isAmplifyEnabled(context));
        assertTrue(CognitoSessionManager.hasLogins());
        assertNotNull(CognitoSessionManager.getIdentityId());
        // A string without the dot-separated parts lands in the failure callback rather than
        // throwing.
        assertEquals("failed", createAccount(null, "not-a-token"));

        register();
        BackendCommunicator.OperationResult<AccountResponse> result = BackendCommunicator.getAccountResult(context);
        assertFalse(result.hasException());
        assertEquals("Phone", result.getValue().getDeviceName());
        DeviceSetting settings = SettingsManager.getInstance(context).getSettings();
        assertEquals(result.getValue().getAccount().getAccountId(), settings.getAccountId());
        assertTrue(settings.isAccountOwner());
        assertEquals("Phone", settings.getDisplayName());

        // A request to the seeded 'acc-2' reads "pending" until removeDevice clears it to "none".
        // 'acc-x' is not in the seed, so the same request fails.
        assertFalse(BackendCommunicator.requestAddDevice(context, "acc-2", "Phone", "Maker Phone").hasException());
        assertEquals("pending", BackendCommunicator.checkDeviceAddRequest(context, "acc-2").getValue().getStatus());
        assertFalse(BackendCommunicator.removeDevice(context, "acc-2").hasException());
        assertEquals("none", BackendCommunicator.checkDeviceAddRequest(context, "acc-2").getValue().getStatus());
        assertTrue(BackendCommunicator.requestAddDevice(context, "acc-x", "Phone", "Maker Phone").hasException());
    }

    @Test
    public void reportsTamperAndEvents() {
        TamperDetectedRequest tamper = new TamperDetectedRequest();
        tamper.setTamperMessage("settings changed");
        // Without registration, postTamper yields null and postEvents false. After registration,
        // each call succeeds and adds exactly one entry to the store.
        assertNull(BackendCommunicator.postTamper(context, tamper));
        assertFalse(BackendCommunicator.postEvents(context, new Events()));

        register();
        assertTrue(BackendCommunicator.postTamper(context, tamper).getSuccess());
        assertTrue(BackendCommunicator.postEvents(context, new Events()));
        JsonObject report = server.store().getAsJsonArray("tamperReports").get(0).getAsJsonObject();
        assertEquals("settings changed", report.get("tamperMessage").getAsString());
        assertEquals(1, server.store().getAsJsonArray("events").size());
    }

    @Test
    public void updatesImageModelOnlyWhenNewerAndCreatesUploadUrls() throws Exception {
        File model = new File(context.getFilesDir(), "model.bin");
        // No local file exists yet, so the first update downloads the seeded 'v1' content.
        assertTrue(BackendCommunicator.updateImageModel(context, model));
        assertEquals("v1", new String(Files.readAllBytes(model.toPath()), StandardCharsets.UTF_8));

        // The server content becomes 'v2' with the same lastModified. A local file stamped
        // 1600000000000 is not older, so it keeps 'v1' though the call still returns true. Stamped
        // 1599999999000, it is older and 'v2' is downloaded.
        server.putFile("/netcountable-image-model/model/v1.bin", "v2".getBytes(StandardCharsets.UTF_8), MODEL_TIME);
        assertTrue(model.setLastModified(MODEL_TIME));
        assertTrue(BackendCommunicator.updateImageModel(context, model));
        assertEquals("v1", new String(Files.readAllBytes(model.toPath()), StandardCharsets.UTF_8));
        assertTrue(model.setLastModified(MODEL_TIME - 1000));
        assertTrue(BackendCommunicator.updateImageModel(context, model));
        assertEquals("v2", new String(Files.readAllBytes(model.toPath()), StandardCharsets.UTF_8));

        register();
        BatchPresignedUrlRequest request = new BatchPresignedUrlRequest();
        request.setImages(Arrays.asList(new PresignedUrlRequest(), new PresignedUrlRequest()));
        // Two image requests give two URLs, and the second URL embeds this device's UUID.
        List<String> urls = BackendCommunicator.createPresignedUploadUrls(context, request).getValue().getUrls();
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).contains(uuid));
    }

    @Test
    public void ratesWebsitesAndApps() {
        register();
        assertEquals("safe", BackendCommunicator.getWebsiteRating(context, "https://example.com/").getValue().getBucket());
        assertEquals("high-risk", BackendCommunicator.getAppRating(context, "com.game").getValue().getBucket());
        // A package without a seeded rating still returns a value, but its bucket is null.
        assertNull(BackendCommunicator.getAppRating(context, "com.other").getValue().getBucket());
    }

    @Test
    public void purchaseTokenIsRecordedButGrantsNoPremium() {
        register();
        // The token is stored on the server, yet settings rebuilt from a freshly fetched account
        // still report premium as inactive.
        assertFalse(BackendCommunicator.submitPurchaseToken(context, "token-1", "monthly", "order-1").hasException());
        assertEquals("token-1", server.store().getAsJsonArray("purchaseTokens").get(0).getAsJsonObject().get("purchaseToken").getAsString());
        DeviceSetting settings = new DeviceSetting();
        settings.updateFromAccountResponse(context, BackendCommunicator.getAccount(context));
        assertFalse(settings.isPremiumActive());
    }

    @Test
    public void fetchesE2eeJwtForTheAccountItAsksFor() {
        String altAccountId = register().getAccount().getAltAccountId();
        // The JWT's middle segment is base64url-decoded, and its sub claim must equal the
        // altAccountId from register, not the primary accountId.
        String jwt = BackendCommunicator.fetchE2eeJwt(context).getJwt();
        String claims = new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
        assertTrue(claims.contains("\"sub\":\"" + altAccountId + "\""));
    }

    @Test
    public void retriesOnceAfterLearningTheServersClock() {
        register();
        // With the server clock 600000 ms ahead, getAccount still returns an account and
        // ClockOffsetManager holds an offset within 5000 ms of it. Resetting to 0 brings the
        // stored offset back to about 0.
        server.setClockOffset(10 * 60 * 1000);
        assertNotNull(BackendCommunicator.getAccount(context));
        assertEquals(10 * 60 * 1000, ClockOffsetManager.getOffset(), 5000);

        server.setClockOffset(0);
        assertNotNull(BackendCommunicator.getAccount(context));
        assertEquals(0, ClockOffsetManager.getOffset(), 5000);
    }
}
