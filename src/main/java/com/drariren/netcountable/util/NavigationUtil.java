/*
 * Stateless static helpers, each a thin delegate to SetupFlow, NetCountableUtils, SettingsManager
 * or a platform service, so each behaves as the call it wraps.
 */
package com.drariren.netcountable.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drariren.netcountable.R;
import com.drariren.netcountable.common.SetupFlow;

import app.netcountable.util.NetCountableUtils;
import app.settings.DeviceSetting;
import upload.SettingsManager;

/**
 * Moves between the setup screens and the main screen.
 */
public class NavigationUtil {

    public static void clearSetupFlow(Context context) {
        SetupFlow.clear(context);
    }

    /**
     * The main screen is the launcher: it opens home or the user device screen for the stored account.
     */
    public static void goToMain(Activity activity) {
        NetCountableUtils.openLaunchScreen(activity);
    }

    /**
     * The layout's toolbar becomes the action bar; the activity's theme must have none of its own.
     */
    public static void setupToolbar(AppCompatActivity activity) {
        // findViewById returns null when the layout has no view with the toolbar id, and
        // setSupportActionBar then gets null.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null with no active network, which counts as offline; true means
        // connected, not that the internet can be reached.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Null while no settings are stored.
     */
    public static String getStoredAccountId(Context context) {
        // Each call queries the database anew through SettingsManager, so it belongs off the main
        // thread and outside tight loops.
        DeviceSetting settings = SettingsManager.getInstance(context).getSettings();
        return settings == null ? null : settings.getAccountId();
    }
}
