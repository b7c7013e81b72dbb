/*
 * Keeps one shared E2eeHelper and caches its results: whether encryption is enabled, whether the
 * local card is valid, the card id and the log. Reads that call refreshIfStale rebuild the helper
 * when it has never been built, or when the device settings report an account card change newer
 * than the last build. This check runs at most once a minute. getHelper returns the helper only
 * when encryption is enabled and the local card is valid.
 */
package app.e2ee;

import android.content.Context;
import android.util.Log;

import app.settings.DeviceSetting;
import upload.SettingsManager;

public class E2eeState {
    private boolean localCardValid;
    private boolean e2eeEnabled;
    private String log;
    private long lastInitTime;
    private String currentCardId;
    private long lastCheckTime = 0;
    private static E2eeState instance;
    private boolean initialized;
    private static E2eeHelper helper;
    private final String accountId;

    private E2eeState(Context applicationContext, String accountId) {
        this.accountId = accountId;
        localCardValid = false;
        e2eeEnabled = false;
        log = "not initialized";
        lastInitTime = 0;
        currentCardId = null;
        initialized = false;
        // The helper is built right away, since initialized is still false.
        refreshIfStale(applicationContext);
    }

    public static E2eeState getInstance(Context applicationContext) {
        if(instance == null) {
            DeviceSetting ds = SettingsManager.getInstance(applicationContext).getSettings();
            instance = new E2eeState(applicationContext, ds.getAltAccountId());
        }
        return instance;
    }

    private void refreshIfStale(Context applicationContext) {
        // Minute cache
        if((!initialized) || System.currentTimeMillis() - lastCheckTime > 60*1000) {
            lastCheckTime = System.currentTimeMillis();
            if(isStale(applicationContext)) {
                initHelper(applicationContext);
            }
        }
    }

    /**
     * Each rebuild constructs a new helper, which repeats the lookups and any device registration.
     */
    private synchronized E2eeHelper initHelper(Context applicationContext) {
        initialized = true;
        Log.d("E2EEState", "initializing");
        E2eeHelper newHelper = new E2eeHelper(applicationContext, accountId);
        lastInitTime = System.currentTimeMillis();
        log  = newHelper.getLog();
        e2eeEnabled = newHelper.isE2eeEnabled();
        localCardValid = newHelper.isLocalCardValid();
        currentCardId = newHelper.getCurrentCardId();
        helper = newHelper;
        return helper;
    }

    private boolean isStale(Context applicationContext) {
        if(!initialized) {
            return true;
        }
        DeviceSetting deviceSetting = SettingsManager.getInstance(applicationContext).getSettings();
        // A change time of 0 means none was recorded. A change at 2,000 after a build at 1,000
        // forces a rebuild.
        if(deviceSetting.getLastE2eeAccountCardChange() > 0 && lastInitTime < deviceSetting.getLastE2eeAccountCardChange()) {
            return true;
        }
        return false;
    }

    public boolean isE2eeEnabled(Context applicationContext) {
        refreshIfStale(applicationContext);
        return e2eeEnabled;
    }

    public String getCurrentCardId() {
        return currentCardId;
    }

    public E2eeHelper getHelper(Context applicationContext) {
        refreshIfStale(applicationContext);
        if(!e2eeEnabled || !localCardValid) {
            throw new E2eeException("attempting to encrypt when encryption isn't enabled");
        }
        return helper;
    }

    public String getLog() {
        return log;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isLocalCardValid(Context applicationContext) {
        refreshIfStale(applicationContext);
        return localCardValid;
    }
}
