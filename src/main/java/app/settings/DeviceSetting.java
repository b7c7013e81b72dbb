/*
 * Holds the settings of this device. Most fields are filled by updateFromAccountResponse, which
 * maps an account response onto them one setter at a time. When a response field is null, some
 * settings keep their current value and others reset to a fixed default. The auto-pause list and
 * the feature flags are also written to SettingsStore. The feature-flag checks read the stored
 * flag set on every call rather than a field, so they reflect the last saved response. Premium and
 * new-account checks compare stored timestamps against the clock from ClockOffsetManager.
 */
package app.settings;

import android.content.Context;
import android.util.Log;

import app.netcountable.util.SettingsStore;

import com.drariren.netcountable.communicator.aws.model.AccountResponse;
import com.drariren.netcountable.communicator.aws.model.AccountResponseAccount;
import com.drariren.netcountable.communicator.aws.model.AccountResponseAccountE2eeActionsItem;
import com.drariren.netcountable.communicator.aws.model.AccountResponseAutoPauseAppsItem;
import com.drariren.netcountable.services.clock.ClockOffsetManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Settings for this device.
 */
public class DeviceSetting {
    /**
     * Changed by a response only when the response carries a non-null value; otherwise the
     * previous value stays.
     */
    private boolean deleted;
    // this device is configured to block uninstall
    private boolean blockUninstall;
    private boolean sendTamperOnAccountChange;
    private boolean batteryOptimizationDisabledRequired;
    /**
     * Set only through setSettingIsForNewDevice; within this class it is read only by toString.
     */
    private boolean settingIsForNewDevice = false;
    /**
     * Timestamp of the latest enabling end-to-end action found by updateFromAccountResponse, or -1
     * when there is none or a "disabled" action comes first in its backward scan.
     */
    private long lastE2eeAccountCardChange;
    /**
     * Stays 0 until a response arrives; a response without a sensitivity sets it to 2.
     */
    private int sensitivity;
    private boolean allowMedicalFinancialApps;
    /**
     * Starts true, and a response whose value is null leaves the current value in place.
     */
    private boolean wifiOnlyUpload = true;
    private String displayName;
    private String accountId;
    private String altAccountId;
    private String identityId;
    private long id;
    private String email;
    /**
     * Filled from the response's images-per-month value as an int, and kept unchanged when that
     * value is null.
     */
    private int imagesPerDay;
    /**
     * Expiry time in milliseconds; premium counts as active while this is later than the offset
     * clock.
     */
    private long premium;
    private long createdTimestamp;
    /**
     * True when the response device type is "ADMIN" or "OWNER".
     */
    private boolean adminDevice;
    private String publicKey;
    private boolean takeSnapshots;
    /**
     * True only for device type "OWNER", so an owner is also an admin device.
     */
    private boolean accountOwner;
    /**
     * Filled from the response's admin-device flag; a null flag becomes false.
     */
    private boolean preventUninstall = false;
    private boolean debug;
    private boolean redactText = true;
    /**
     * -1 means no value yet; isBlurImagesEnabled needs a value above 0, so -1 and 0 both read as
     * disabled.
     */
    private int blurImages = -1;
    /**
     * A sorted set, so duplicate words collapse and getAlertWords returns them in order.
     */
    private TreeSet<String> alertWords = new TreeSet<>();
    /**
     * Null means not yet loaded; getAutoPauseApps then reads it from SettingsStore.
     */
    private List<AutoPauseApp> autoPauseApps = null;
    private boolean rateScreenshots;
    private boolean accountLocked;
    private boolean setupComplete;
    public DeviceSetting() {
        this.settingIsForNewDevice = false;
    }
    /**
     * Reads the stored flag set on each call; a null set counts as the flag being absent.
     */
    private boolean hasFeatureFlag(Context context, String key) {
        boolean hasKey = false;
        HashSet<String> featureFlags = SettingsStore.getFeatureFlags(context);
        if (featureFlags != null) {
            hasKey = featureFlags.contains(key);
        }
        return hasKey;
    }

    /**
     * Example: premium 1000 and clock 999 give true, and clock 1000 gives false; premium 0 is
     * never active for a positive clock.
     */
    public boolean isPremiumActive() {
        return premium > ClockOffsetManager.getMillisWithOffset();
    }

    public boolean isPreventUninstall() {
        return preventUninstall;
    }

    public boolean isRateScreenshots() {
        return rateScreenshots;
    }

    /**
     * True only while the stored feature flags contain this exact key.
     */
    public boolean isScreenCastRejectedEmailEnabled(Context context) {
        return hasFeatureFlag(context, "screen-cast-permission-rejected-trigger-tamper-email-enabled");
    }

    public boolean isTakeSnapshots() {
        return takeSnapshots;
    }

    public boolean isAdminDevice() {
        return adminDevice;
    }

    public boolean isWifiOnlyUpload() {
        return wifiOnlyUpload;
    }

    public void setSettingIsForNewDevice(boolean newDevice) {
        this.settingIsForNewDevice = newDevice;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountOwner(boolean accountOwner) {
        this.accountOwner = accountOwner;
    }

    /**
     * Replaces the whole set rather than merging. A null list clears the set and then throws from
     * addAll.
     */
    public void setAlertWords(List<String> alertWords) {
        this.alertWords.clear();
        this.alertWords.addAll(alertWords);
    }

    public void setAllowMedicalFinancialApps(boolean allowMedicalFinancialApps) {
        this.allowMedicalFinancialApps = allowMedicalFinancialApps;
    }

    public boolean isAllowMedicalFinancialApps() {
        return allowMedicalFinancialApps;
    }

    /**
     * Returns a new sorted list, so changes a caller makes to it do not reach the set.
     */
    public List<String> getAlertWords() {
        return new ArrayList<>(alertWords);
    }

    public void setAltAccountId(String altAccountId) {
        this.altAccountId = altAccountId;
    }

    /**
     * Keeps the given list in memory and also saves it to SettingsStore, so a later lazy load
     * returns the same entries.
     */
    public void setAutoPauseApps(Context context, List<AutoPauseApp> autoPauseApps) {
        this.autoPauseApps = autoPauseApps;
        SettingsStore.saveAutoPauseApps(context, autoPauseApps);
    }

    public void setBatteryOptimizationDisabledRequired(boolean batteryOptimizationDisabledRequired) {
        this.batteryOptimizationDisabledRequired = batteryOptimizationDisabledRequired;
    }

    public void setBlockUninstall(boolean blockUninstall) {
        this.blockUninstall = blockUninstall;
    }

    public void setBlurImages(int blurImages) {
        this.blurImages = blurImages;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setImagesPerDay(int imagesPerDay) {
        this.imagesPerDay = imagesPerDay;
    }

    public void setLastE2eeAccountCardChange(long lastE2eeAccountCardChange) {
        this.lastE2eeAccountCardChange = lastE2eeAccountCardChange;
    }

    public void setPremium(long premium) {
        this.premium = premium;
    }

    /**
     * Accepts a boxed value so that a missing response flag can be passed directly; null becomes
     * false.
     */
    public void setPreventUninstall(Boolean preventUninstall) {
        if (preventUninstall != null) {
            this.preventUninstall = preventUninstall;
        } else {
            this.preventUninstall = false;
        }
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRateScreenshots(boolean rateScreenshots) {
        this.rateScreenshots = rateScreenshots;
    }

    public void setRedactText(boolean redactText) {
        this.redactText = redactText;
    }

    public void setSendTamperOnAccountChange(boolean sendTamperOnAccountChange) {
        this.sendTamperOnAccountChange = sendTamperOnAccountChange;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setTakeSnapshots(boolean takeSnapshots) {
        this.takeSnapshots = takeSnapshots;
    }

    public void setAdminDevice(boolean adminDevice) {
        this.adminDevice = adminDevice;
    }

    public void setWifiOnlyUpload(boolean wifiOnlyUpload) {
        this.wifiOnlyUpload = wifiOnlyUpload;
    }

    /**
     * Example: blurImages -1 or 0 gives false, 3 gives true.
     */
    public boolean isBlurImagesEnabled() {
        return blurImages > 0;
    }

    public boolean isSnapshotsEnabled() {
        return isTakeSnapshots();
    }

    /**
     * Applies the response in one try block, in order. The first exception stops the remaining
     * steps, so fields set earlier keep their new values and later ones keep their old values. The
     * exception is printed and not rethrown, and the finally block logs the resulting state either
     * way. A null response or account throws immediately.
     */
    public void updateFromAccountResponse(Context context, AccountResponse accountResponse) {
        try {
            AccountResponseAccount account = accountResponse.getAccount();
            setAccountId(account.getAccountId());
            setAltAccountId(account.getAltAccountId());
            // equals is called on the device type, so a null type throws here, after only the two
            // account ids have been set.
            setAdminDevice(accountResponse.getDeviceType().equals("ADMIN") || accountResponse.getDeviceType().equals("OWNER"));
            setAccountOwner(accountResponse.getDeviceType().equals("OWNER"));
            // A null flag leaves the current value. A null premium is unboxed, throws and is
            // absorbed by the catch below.
            setWifiOnlyUpload(accountResponse.getWifiUploadOnly() == null ? wifiOnlyUpload : accountResponse.getWifiUploadOnly());
            setPremium(account.getAccountSettings().getPremium().longValue());
            setTakeSnapshots(accountResponse.getTakeSnapshots() == null ? takeSnapshots : accountResponse.getTakeSnapshots());
            // Passes the boxed flag straight through; setPreventUninstall turns null into false.
            setPreventUninstall(accountResponse.getAdminDevice());
            setImagesPerDay(accountResponse.getImagesPerMonth() == null ? imagesPerDay : accountResponse.getImagesPerMonth().intValue());
            setRedactText(accountResponse.getRedactText() == null ? redactText : accountResponse.getRedactText());
            setBlurImages(accountResponse.getBlurImages() == null ? blurImages : accountResponse.getBlurImages().intValue());
            // Goes through setAlertWords, so the word set is replaced by the response's list.
            setAlertWords(accountResponse.getAlertWords());
            setDeleted(accountResponse.getDeleted() == null ? deleted : accountResponse.getDeleted());
            setDisplayName(accountResponse.getDeviceName());
            // A null timestamp becomes 0; isNewAccount then treats the account as created long
            // ago.
            setCreatedTimestamp(accountResponse.getAccount().getCreatedTimestamp() == null ? 0 : accountResponse.getAccount().getCreatedTimestamp().longValue());
            setRateScreenshots(accountResponse.getRateScreenshots() == null ? false : accountResponse.getRateScreenshots());
            // Unlike the flags above, these fall back to fixed defaults rather than to the current
            // values.
            setSensitivity(accountResponse.getSensitivity() == null ? 2 : accountResponse.getSensitivity().intValue());
            setAllowMedicalFinancialApps(accountResponse.getAllowFinancialAndMedicalApps() == null ? false : accountResponse.getAllowFinancialAndMedicalApps());
            setDebug(accountResponse.getDebug() == null ? false : accountResponse.getDebug());
            setBlockUninstall(accountResponse.getBlockUninstall() == null ? false : accountResponse.getBlockUninstall());
            // Defaults to true when absent; the neighbouring flags default to false.
            setSendTamperOnAccountChange(accountResponse.getSwitchAccountTamperAlert() == null ? true : accountResponse.getSwitchAccountTamperAlert());
            setBatteryOptimizationDisabledRequired(accountResponse.getBatteryOptimizationDisabledRequired() == null ? false : accountResponse.getBatteryOptimizationDisabledRequired());
            List<AccountResponseAutoPauseAppsItem> accountResponseAutoPauseAppsItems = accountResponse.getAutoPauseApps();
            // When the response has no list, both the in-memory list and the stored list stay as
            // they were.
            if (accountResponseAutoPauseAppsItems != null) {
                List<AutoPauseApp> autoPauseApps = new ArrayList<>(accountResponseAutoPauseAppsItems.size());
                for (AccountResponseAutoPauseAppsItem accountResponseAutoPauseAppsItem : accountResponseAutoPauseAppsItems) {
                    // autoPause and killApp null become false.
                    autoPauseApps.add(new AutoPauseApp(accountResponseAutoPauseAppsItem.getAppId(), accountResponseAutoPauseAppsItem.getAppName(), accountResponseAutoPauseAppsItem.getAutoPause() == null ? false : accountResponseAutoPauseAppsItem.getAutoPause(), accountResponseAutoPauseAppsItem.getKillApp() == null ? false : accountResponseAutoPauseAppsItem.getKillApp()));
                }
                setAutoPauseApps(context, autoPauseApps);
            }
            // Saved after the auto-pause apps, so a failure earlier in the method leaves the
            // previously stored flags in place.
            SettingsStore.saveFeatureFlags(context, accountResponse.getFeatureFlagString());
            {
                List<AccountResponseAccountE2eeActionsItem> e2EE = account.getE2eeActions();
                long lastE2ee = -1;
                if (e2EE != null && e2EE.size() > 0) {
                    // Walks from the last entry backwards and stops at the first decisive action.
                    // Example: [enabled@100, disabled@200, rotate-key@300] stops at rotate-key and
                    // gives 300; [enabled@100, disabled@200] stops at disabled and gives -1.
                    // Actions of any other kind are skipped.
                    for (int i = e2EE.size() - 1; i >= 0; i--) {
                        AccountResponseAccountE2eeActionsItem entry = e2EE.get(i);
                        if ("disabled".equals(entry.getAction())) {
                            //found out it's not enabled
                            break;
                        }
                        if ("pre-rotate-key".equals(entry.getAction()) || "rotate-key".equals(entry.getAction()) || "enabled".equals(entry.getAction())) {
                            //found last time
                            lastE2ee = entry.getTimestamp().longValue();
                            break;
                        }
                    }
                }
                // Reached even when the list is null or empty, which resets the value to -1.
                setLastE2eeAccountCardChange(lastE2ee);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the update failed, so the log shows the partially applied state
            // after a failure.
            Log.d("AppDeviceSetting", toString());
        }
    }

    public long getLastE2eeAccountCardChange() {
        return lastE2eeAccountCardChange;
    }

    /**
     * Example: redactText false with one alert word gives true; false with no words gives false.
     */
    public boolean hasRedactionOrAlerts() {
        return redactText || alertWords.size() > 0;
    }

    public long getPremium2() {
        return premium;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public boolean isRedactText() {
        return redactText;
    }

    public boolean isSendTamperOnAccountChange() {
        return sendTamperOnAccountChange;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    /**
     * True only while the stored feature flags contain this key.
     */
    public boolean isAccessibilityServiceDisabled(Context context) {
        return hasFeatureFlag(context, "accessibility-service-disabled");
    }

    @Override
    public String toString() {
        return "Setting{" +
                "deleted=" + deleted +
                ", blockUninstall=" + blockUninstall +
                ", sendTamperOnAccountChange=" + sendTamperOnAccountChange +
                ", batteryOptimizationDisabledRequired=" + batteryOptimizationDisabledRequired +
                ", settingIsForNewDevice=" + settingIsForNewDevice +
                ", lastE2eeAccountCardChange=" + lastE2eeAccountCardChange +
                ", sensitivity=" + sensitivity +
                ", allowMedicalFinancialApps=" + allowMedicalFinancialApps +
                ", wifiOnlyUpload=" + wifiOnlyUpload +
                ", displayName='" + displayName + '\'' +
                ", accountId='" + accountId + '\'' +
                ", altAccountId='" + altAccountId + '\'' +
                ", identityId='" + identityId + '\'' +
                ", id=" + id +
                ", email='" + email + '\'' +
                ", imagesPerDay=" + imagesPerDay +
                ", premium=" + premium +
                ", createdTimestamp=" + createdTimestamp +
                ", adminDevice=" + adminDevice +
                ", publicKey='" + publicKey + '\'' +
                ", takeSnapshots=" + takeSnapshots +
                ", accountOwner=" + accountOwner +
                ", preventUninstall=" + preventUninstall +
                ", debug=" + debug +
                ", redactText=" + redactText +
                ", blurImages=" + blurImages +
                ", alertWords=" + alertWords +
                ", autoPauseApps=" + autoPauseApps +
                ", rateScreenshots=" + rateScreenshots +
                ", accountLocked=" + accountLocked +
                '}';
    }

    public boolean isSetupComplete() {
        return setupComplete;
    }

    public void setSetupComplete(boolean setupComplete) {
        this.setupComplete = setupComplete;
    }

    public boolean isAccountOwner() {
        return accountOwner;
    }

    public boolean isBatteryOptimizationDisabledRequired() {
        return batteryOptimizationDisabledRequired;
    }

    public boolean isSafeModeCheckDisabled(Context context) {
        return hasFeatureFlag(context, "safe-mode-check-disabled");
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * The window is 3 days, 259,200,000 ms, which still fits in int arithmetic. Example: an
     * account created 2 days ago gives true; one created 4 days ago gives true only while premium
     * is active.
     */
    public boolean isNewAccount() {
        return isPremiumActive() || ClockOffsetManager.getMillisWithOffset() - this.getCreatedTimestamp2() < (3 * 24 * 60 * 60 * 1000);
    }

    public long getCreatedTimestamp2() {
        return createdTimestamp;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getIdentityId() {
        return identityId;
    }

    public int getImagesPerDay() {
        return imagesPerDay;
    }

    public int getBlurImages() {
        return blurImages;
    }

    public String getAltAccountId() {
        return altAccountId;
    }

    /**
     * Needs both the medical and financial apps setting and a positive timestamp, so the -1 value
     * means no card.
     */
    public boolean hasE2eeAccountCard() {
        return allowMedicalFinancialApps && lastE2eeAccountCardChange > 0;
    }

    public boolean isBlockUninstall() {
        return blockUninstall;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Loads from SettingsStore only while the field is null. If the store returns null, the next
     * call tries the load again.
     */
    public List<AutoPauseApp> getAutoPauseApps(Context context) {
        if (autoPauseApps == null) {
            autoPauseApps = SettingsStore.loadAutoPauseApps(context);
        }
        return autoPauseApps;
    }
}
