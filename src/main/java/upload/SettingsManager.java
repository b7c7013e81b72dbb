/*
 * Stores the device settings as one row of the settings table plus four values in a
 * SharedPreferences file. getInstance keeps one manager per application context; getSettings
 * builds a new DeviceSetting from the lowest-_id row and those preferences, and persistSettings
 * replaces the row in a transaction and then writes the preferences. Both are synchronized, so
 * through one instance a read never interleaves with a write.
 */
package upload;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

import app.settings.DeviceSetting;
import database.DatabaseHelper;

/**
 * Keeps this device's one DeviceSetting in the settings table. The few fields that have no column
 * there live in SharedPreferences beside it.
 */
public class SettingsManager {
    /**
     * Name of the preferences file that holds accountOwner, batteryOptimizationDisabledRequired,
     * setupComplete and alertWords.
     */
    private static final String PREFS = "netcountable_device_setting";
    private static SettingsManager instance;

    private final Context context;
    private final DatabaseHelper databaseHelper;

    private SettingsManager(Context context) {
        this.context = context;
        this.databaseHelper = new DatabaseHelper(context);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Compared by reference; a different application context replaces the manager and its
        // DatabaseHelper.
        if (instance == null || instance.context != applicationContext) {
            instance = new SettingsManager(applicationContext);
        }
        return instance;
    }

    /**
     * A fresh copy of the stored settings, or null while nothing is stored.
     */
    public synchronized DeviceSetting getSettings() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Null selection and columns take every column of every row; ordering by _id with limit 1
        // picks the lowest _id, the only row once persistSettings has run, and the cursor closes
        // even on the early return.
        try (Cursor c = db.query("settings", null, null, null, null, null, "_id", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            DeviceSetting setting = new DeviceSetting();
            setting.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
            // Null is stored as an empty string, so emptyToNull restores null here; a value really
            // saved as empty also comes back as null.
            setting.setAccountId(emptyToNull(c.getString(c.getColumnIndexOrThrow("accountId"))));
            setting.setIdentityId(emptyToNull(c.getString(c.getColumnIndexOrThrow("identityId"))));
            setting.setDisplayName(c.getString(c.getColumnIndexOrThrow("username")));
            // Booleans are stored as 0 or 1 through ContentValues, so any non-zero value reads as
            // true.
            setting.setWifiOnlyUpload(c.getInt(c.getColumnIndexOrThrow("wifiOnlyUpload")) != 0);
            setting.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
            setting.setAdminDevice(c.getInt(c.getColumnIndexOrThrow("admin")) != 0);
            setting.setPremium(c.getLong(c.getColumnIndexOrThrow("premium")));
            setting.setPublicKey(c.getString(c.getColumnIndexOrThrow("publicKey")));
            setting.setTakeSnapshots(c.getInt(c.getColumnIndexOrThrow("takeSnapshots")) != 0);
            setting.setPreventUninstall(c.getInt(c.getColumnIndexOrThrow("preventUninstall")) != 0);
            // The imagesPerMonth column maps to the imagesPerDay property, both here and in
            // persistSettings.
            setting.setImagesPerDay(c.getInt(c.getColumnIndexOrThrow("imagesPerMonth")));
            setting.setDebug(c.getInt(c.getColumnIndexOrThrow("debug")) != 0);
            setting.setRedactText(c.getInt(c.getColumnIndexOrThrow("redactText")) != 0);
            setting.setBlurImages(c.getInt(c.getColumnIndexOrThrow("blurImages")));
            setting.setDeleted(c.getInt(c.getColumnIndexOrThrow("deleted")) != 0);
            setting.setCreatedTimestamp(c.getLong(c.getColumnIndexOrThrow("createdTimestamp")));
            setting.setBlockUninstall(c.getInt(c.getColumnIndexOrThrow("blockUninstall")) != 0);
            setting.setSendTamperOnAccountChange(c.getInt(c.getColumnIndexOrThrow("sendTamperOnAccountChange")) != 0);
            setting.setRateScreenshots(c.getInt(c.getColumnIndexOrThrow("rateScreenshots")) != 0);
            setting.setAltAccountId(c.getString(c.getColumnIndexOrThrow("altAccountId")));
            setting.setLastE2eeAccountCardChange(c.getLong(c.getColumnIndexOrThrow("lastE2eeAccountCardChange")));
            setting.setSensitivity(c.getInt(c.getColumnIndexOrThrow("sensitivity")));
            setting.setAllowMedicalFinancialApps(c.getInt(c.getColumnIndexOrThrow("allowMedicalFinancialApps")) != 0);

            // These four values have no columns, so they come from the preferences file; a missing
            // key gives false or an empty list.
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            setting.setAccountOwner(prefs.getBoolean("accountOwner", false));
            setting.setBatteryOptimizationDisabledRequired(prefs.getBoolean("batteryOptimizationDisabledRequired", false));
            setting.setSetupComplete(prefs.getBoolean("setupComplete", false));
            // The stored set is copied into a new list, so the caller may change it without
            // touching the preferences; the order of words is not kept.
            setting.setAlertWords(new ArrayList<>(prefs.getStringSet("alertWords", new HashSet<>())));
            return setting;
        }
    }

    /**
     * Works like persistSettings but drops the success flag, so a failed save shows only in the
     * log.
     */
    public void setSettings(DeviceSetting setting) {
        persistSettings(setting);
    }

    /**
     * Replaces the stored settings with these; false when they could not be saved.
     */
    public synchronized boolean persistSettings(DeviceSetting setting) {
        // Each key names the column that getSettings reads back, so a column added here must also
        // be read there and must exist in the table.
        ContentValues values = new ContentValues();
        values.put("accountId", nullToEmpty(setting.getAccountId()));
        values.put("identityId", nullToEmpty(setting.getIdentityId()));
        values.put("username", setting.getDisplayName());
        values.put("wifiOnlyUpload", setting.isWifiOnlyUpload());
        values.put("email", setting.getEmail());
        values.put("admin", setting.isAdminDevice());
        values.put("premium", setting.getPremium2());
        values.put("publicKey", setting.getPublicKey());
        values.put("takeSnapshots", setting.isTakeSnapshots());
        values.put("preventUninstall", setting.isPreventUninstall());
        values.put("imagesPerMonth", setting.getImagesPerDay());
        values.put("debug", setting.isDebug());
        values.put("redactText", setting.isRedactText());
        values.put("blurImages", setting.getBlurImages());
        values.put("deleted", setting.isDeleted());
        values.put("createdTimestamp", setting.getCreatedTimestamp2());
        values.put("blockUninstall", setting.isBlockUninstall());
        values.put("sendTamperOnAccountChange", setting.isSendTamperOnAccountChange());
        values.put("rateScreenshots", setting.isRateScreenshots());
        values.put("altAccountId", setting.getAltAccountId());
        values.put("lastE2eeAccountCardChange", setting.getLastE2eeAccountCardChange());
        values.put("sensitivity", setting.getSensitivity());
        values.put("allowMedicalFinancialApps", setting.isAllowMedicalFinancialApps());

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Delete and insert commit together: if the insert throws, the transaction rolls back and
        // the previous row stays.
        db.beginTransaction();
        try {
            // Clearing the table first keeps at most one settings row, which getSettings' limit of
            // one relies on.
            db.delete("settings", null, null);
            long id = db.insertOrThrow("settings", null, values);
            db.setTransactionSuccessful();
            setting.setId(id);
        } catch (RuntimeException e) {
            Log.e("SettingsManager", "settings not saved", e);
            return false;
        } finally {
            db.endTransaction();
        }
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate getSettings already sees the new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("accountOwner", setting.isAccountOwner())
                .putBoolean("batteryOptimizationDisabledRequired", setting.isBatteryOptimizationDisabledRequired())
                .putBoolean("setupComplete", setting.isSetupComplete())
                .putStringSet("alertWords", new HashSet<>(setting.getAlertWords()))
                .apply();
        return true;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
