/*
 * Keeps a few app settings as strings in one private SharedPreferences file: the feature flags as
 * their raw comma separated text, the auto-pause app list as Gson JSON, and the JWT as is. Each
 * getter returns null until its setter has run once, so callers can tell "never saved" from "saved
 * empty". Every write goes through apply, so the next read sees the new value at once while the
 * disk write finishes in the background.
 */
package app.netcountable.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.settings.AutoPauseApp;

/**
 * Small settings that have no column in the settings table, kept in SharedPreferences.
 */
public class SettingsStore {
    private static final String PREFS = "netcountable_settings";
    private static final String FEATURE_FLAGS = "featureFlags";
    private static final String AUTO_PAUSE_APPS = "autoPauseApps";
    private static final String JWT = "jwt";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The flags of the account response's comma separated feature flag string; null when none
     * was ever saved.
     */
    public static HashSet<String> getFeatureFlags(Context context) {
        String flags = prefs(context).getString(FEATURE_FLAGS, null);
        if (flags == null) {
            return null;
        }
        HashSet<String> set = new HashSet<>();
        // Blank entries and padding are dropped and repeats collapse in the set: "a, b,,a " gives
        // {a, b}. A saved empty string gives an empty set rather than null.
        for (String flag : flags.split(",")) {
            if (!flag.trim().isEmpty()) {
                set.add(flag.trim());
            }
        }
        return set;
    }

    public static void saveFeatureFlags(Context context, String featureFlagString) {
        prefs(context).edit().putString(FEATURE_FLAGS, featureFlagString).apply();
    }

    public static void saveAutoPauseApps(Context context, List<AutoPauseApp> autoPauseApps) {
        prefs(context).edit().putString(AUTO_PAUSE_APPS, new Gson().toJson(autoPauseApps)).apply();
    }

    /**
     * Null when no list was ever saved.
     */
    public static List<AutoPauseApp> loadAutoPauseApps(Context context) {
        String json = prefs(context).getString(AUTO_PAUSE_APPS, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AutoPauseApp objects instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<AutoPauseApp>>() {}.getType());
    }

    public static String getJwt(Context context) {
        return prefs(context).getString(JWT, null);
    }

    public static void setJwt(Context context, String jwt) {
        prefs(context).edit().putString(JWT, jwt).apply();
    }
}
