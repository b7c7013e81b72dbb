/*
 * Reads and writes single values in one private preferences file. Every accessor opens the file
 * again through prefs, and every setter saves with apply, so a write returns before it reaches
 * disk. A missing boolean reads as false and a missing string as null.
 */
package app.netcountable.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account and this device's sign-in flags, kept in SharedPreferences. The account
 * name is the email that signed in; it also serves as this device's UUID.
 */
public class AccountNameStore {
    private static final String PREFS = "netcountable_account";
    private static final String ACCOUNT_NAME = "accountName";
    private static final String AMPLIFY_ENABLED = "amplifyEnabled";
    private static final String SIGN_IN_REQUIRED = "signInRequired";
    private static final String INVALID_ACCOUNT = "invalidAccount";
    private static final String MIGRATED = "migrated";
    private static final String IDENTITY = "identity";

    /**
     * Context.getSharedPreferences returns the same cached instance for a file name within a
     * process, so repeated calls are cheap and see each other's writes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAccountName(Context context) {
        return prefs(context).getString(ACCOUNT_NAME, null);
    }

    /**
     * Overwrites any earlier account name, and getDeviceId changes along with it.
     */
    public static void saveEmail(Context context, String email) {
        prefs(context).edit().putString(ACCOUNT_NAME, email).apply();
    }

    /**
     * The id this device is known by on the backend: the account name.
     */
    public static String getDeviceId(Context context) {
        // Null until saveEmail has run.
        return getAccountName(context);
    }

    public static boolean isAmplifyEnabled(Context context) {
        // False until setAmplifyEnabled(true) is called; CognitoSessionManager.createAccount sets
        // it.
        return prefs(context).getBoolean(AMPLIFY_ENABLED, false);
    }

    public static void setAmplifyEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(AMPLIFY_ENABLED, enabled).apply();
    }

    public static void setSignInRequired(Context context, boolean required) {
        prefs(context).edit().putBoolean(SIGN_IN_REQUIRED, required).apply();
    }

    public static void setInvalidAccount(Context context, boolean invalid) {
        prefs(context).edit().putBoolean(INVALID_ACCOUNT, invalid).apply();
    }

    public static boolean isMigrated(Context context) {
        return prefs(context).getBoolean(MIGRATED, false);
    }

    public static void setMigrated(Context context, boolean migrated) {
        prefs(context).edit().putBoolean(MIGRATED, migrated).apply();
    }

    public static String getIdentity(Context context) {
        // Null until setIdentity has stored a value.
        return prefs(context).getString(IDENTITY, null);
    }

    public static void setIdentity(Context context, String identity) {
        prefs(context).edit().putString(IDENTITY, identity).apply();
    }
}
