/*
 * Robolectric tests for how `DeviceSetting` takes in an account response and derives time-based
 * states. `response` builds an `AccountResponse` from JSON with Gson, and
 * `updateFromAccountResponse` copies it into a setting. The first test stores the result with
 * `SettingsManager` and reads it back, so the field mapping, the derived flags and storage are
 * checked together. A second test shows that a response without a device type stops the update
 * part way through. The last test shifts the clock used by `ClockOffsetManager` with a
 * signature-expired error and checks premium and new-account states against it.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.drariren.netcountable.communicator.aws.model.AccountResponse;
import com.drariren.netcountable.services.clock.ClockOffsetManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import upload.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * When deviceType is null, the key and its trailing comma are left out altogether; `extra` is
     * spliced in right after autoPauseApps, so it must be empty or begin with a comma, and `e2ee`
     * must be a raw JSON array.
     */
    private static AccountResponse response(String deviceType, String extra, String e2ee) {
        String json = "{" + (deviceType == null ? "" : "\"deviceType\":\"" + deviceType + "\",")
                + "\"wifiUploadOnly\":false,\"takeSnapshots\":true,\"adminDevice\":true,\"imagesPerMonth\":300,"
                + "\"redactText\":false,\"blurImages\":3,\"alertWords\":[\"b\",\"a\",\"a\"],\"deleted\":false,"
                + "\"deviceName\":\"Phone\",\"featureFlagString\":\"safe-mode-check-disabled,accessibility-service-disabled\","
                + "\"autoPauseApps\":[{\"appId\":\"x.y\",\"appName\":\"XY\",\"autoPause\":true}]" + extra + ","
                + "\"account\":{\"accountId\":\"acc-1\",\"altAccountId\":\"alt-1\",\"accountSettings\":{\"premium\":5},"
                + "\"e2eeActions\":" + e2ee + "}}";
        return new Gson().fromJson(json, AccountResponse.class);
    }

    @Test
    public void appliesAccountResponseAndReadsItBack() {
        DeviceSetting setting = new DeviceSetting();
        // Device type "OWNER" makes the setting both an admin device and the account owner.
        setting.updateFromAccountResponse(context, response("OWNER", "",
                "[{\"action\":\"enabled\",\"timestamp\":100},{\"action\":\"rotate-key\",\"timestamp\":200},{\"action\":\"other\",\"timestamp\":300}]"));
        // `persistSettings` reports success with true, and everything below is read from
        // `getSettings`, so the checks also cover storing and loading.
        assertTrue(SettingsManager.getInstance(context).persistSettings(setting));

        DeviceSetting read = SettingsManager.getInstance(context).getSettings();
        assertEquals("acc-1", read.getAccountId());
        assertEquals("alt-1", read.getAltAccountId());
        assertTrue(read.isAdminDevice());
        assertTrue(read.isAccountOwner());
        assertFalse(read.isWifiOnlyUpload());
        assertEquals(5, read.getPremium2());
        assertTrue(read.isTakeSnapshots());
        assertTrue(read.isPreventUninstall());
        assertEquals(300, read.getImagesPerDay());
        assertEquals(3, read.getBlurImages());
        // The alert words ["b","a","a"] come back sorted with the duplicate dropped, as ["a","b"].
        assertEquals(List.of("a", "b"), read.getAlertWords());
        assertEquals("Phone", read.getDisplayName());
        // absent values take the defaults that the comments give
        assertEquals(0, read.getCreatedTimestamp2());
        assertEquals(2, read.getSensitivity());
        assertTrue(read.isSendTamperOnAccountChange());
        assertFalse(read.isBlockUninstall());
        assertFalse(read.isBatteryOptimizationDisabledRequired());
        // Of the actions enabled at 100, rotate-key at 200 and "other" at 300, the result is 200:
        // the unrecognised action at 300 is not counted, and the later recognised one wins over
        // 100.
        assertEquals(200, read.getLastE2eeAccountCardChange());
        // featureFlagString is split on commas, so its two entries turn on these two flags; the
        // screen-cast email flag is not listed and stays off.
        assertTrue(read.isSafeModeCheckDisabled(context));
        assertTrue(read.isAccessibilityServiceDisabled(context));
        assertFalse(read.isScreenCastRejectedEmailEnabled(context));
        assertEquals("XY", read.getAutoPauseApps(context).get(0).appName);
        // The entry's autoPause of true does not set `killApp`, which stays false.
        assertFalse(read.getAutoPauseApps(context).get(0).killApp);

        DeviceSetting admin = new DeviceSetting();
        // "ADMIN" gives an admin device that is not the owner, and the extra keys override the
        // defaults of sensitivity 2 and tamper alert true.
        admin.updateFromAccountResponse(context, response("ADMIN", ",\"sensitivity\":4,\"switchAccountTamperAlert\":false",
                "[{\"action\":\"enabled\",\"timestamp\":100},{\"action\":\"disabled\",\"timestamp\":150}]"));
        assertTrue(admin.isAdminDevice());
        assertFalse(admin.isAccountOwner());
        assertEquals(4, admin.getSensitivity());
        assertFalse(admin.isSendTamperOnAccountChange());
        // An enable at 100 followed by a disable at 150 gives -1 instead of a timestamp.
        assertEquals(-1, admin.getLastE2eeAccountCardChange());

        DeviceSetting user = new DeviceSetting();
        // "USER" is neither admin nor owner.
        user.updateFromAccountResponse(context, response("USER", "", "[]"));
        assertFalse(user.isAdminDevice());
        assertFalse(user.isAccountOwner());
    }

    @Test
    public void responseThrowingPartWayLeavesLaterFieldsUnchanged() {
        DeviceSetting setting = new DeviceSetting();
        // With no deviceType the update stops without throwing to the caller: the account ids set
        // before that point are kept, and every field handled after it keeps the value of a new
        // `DeviceSetting`, including the Wi-Fi-only default of true.
        setting.updateFromAccountResponse(context, response(null, "", "[]"));
        assertEquals("acc-1", setting.getAccountId());
        assertEquals("alt-1", setting.getAltAccountId());
        assertFalse(setting.isAdminDevice());
        assertTrue(setting.isWifiOnlyUpload());
        assertEquals(0, setting.getImagesPerDay());
        assertNull(setting.getDisplayName());
        assertNull(setting.getAutoPauseApps(context));
        assertFalse(setting.isSafeModeCheckDisabled(context));
    }

    @Test
    public void premiumAndNewAccountFollowTheOffsetClock() {
        // Compact UTC timestamps in the same pattern the signature-expired message uses.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        // The server clock is placed ten days ahead of the device clock.
        String serverTime = format.format(new Date(now + 10L * 24 * 60 * 60 * 1000));
        ApiClientException skew = new ApiClientException("Signature expired: 20200101T000000Z is now earlier than "
                + serverTime + " (" + serverTime + " - 5 min.)");
        try {
            // A message that is not a signature-expired error returns false and leaves the offset
            // alone.
            assertFalse(ClockOffsetManager.handlePotentialClockSyncApiException(new ApiClientException("Forbidden")));
            // The time in parentheses is taken as the server's time, so the offset becomes about
            // plus ten days; the finally block below relies on the same part of the message.
            assertTrue(ClockOffsetManager.handlePotentialClockSyncApiException(skew));

            DeviceSetting setting = new DeviceSetting();
            // five days ahead of the device clock is already past on the server's clock
            setting.setPremium(now + 5L * 24 * 60 * 60 * 1000);
            assertFalse(setting.isPremiumActive());
            // Eleven days ahead is still one day ahead on the offset clock, so premium is active,
            // and an active premium alone makes the account count as new (created timestamp still
            // 0).
            setting.setPremium(now + 11L * 24 * 60 * 60 * 1000);
            assertTrue(setting.isPremiumActive());
            assertTrue(setting.isNewAccount());

            setting.setPremium(0);
            // Created at device time plus 8 days is two days old on the offset clock and counts as
            // new; created at device time is ten days old and does not, so the new-account window
            // lies between these two ages.
            setting.setCreatedTimestamp(now + 8L * 24 * 60 * 60 * 1000);
            assertTrue(setting.isNewAccount());
            setting.setCreatedTimestamp(now);
            assertFalse(setting.isNewAccount());
        } finally {
            // The offset lives in static state, so it is set back to about zero with the current
            // device time even when an assertion fails; otherwise it would carry into later tests.
            String deviceTime = format.format(new Date());
            ClockOffsetManager.handlePotentialClockSyncApiException(new ApiClientException(
                    "Signature expired: x (" + deviceTime + " - 5 min.)"));
        }
    }
}
