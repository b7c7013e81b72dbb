/*
 * One boolean in its own private preferences file: it reads false until setAcknowledged stores
 * true, and nothing here sets it back.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has acknowledged the manufacturer-specific battery optimization prompt.
 */
public class PromptPreferences {
    private static final String PREFS = "prompt_preferences";
    private static final String ACKNOWLEDGED = "batteryOptimizationAcknowledged";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAcknowledged(Context context) {
        return prefs(context).getBoolean(ACKNOWLEDGED, false);
    }

    public static void setAcknowledged(Context context) {
        // Stored with apply, so isAcknowledged sees true at once while the disk write finishes in
        // the background.
        prefs(context).edit().putBoolean(ACKNOWLEDGED, true).apply();
    }
}
