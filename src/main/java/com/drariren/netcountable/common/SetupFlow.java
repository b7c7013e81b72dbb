/*
 * Reads and writes the setup-complete flag through the SettingsManager singleton, and onBack is
 * simply clear called with an Activity. The flag is stored only in settings that already exist,
 * and this class never creates them.
 */
package com.drariren.netcountable.common;

import android.app.Activity;
import android.content.Context;

import app.settings.DeviceSetting;
import upload.SettingsManager;

/**
 * The state of the setup flow: whether setup has been completed, kept in this device's settings.
 */
public class SetupFlow {

    /**
     * A step back out of a setup screen: setup is in progress again.
     */
    public static void onBack(Activity activity) {
        clear(activity);
    }

    /**
     * Marks setup as not complete in the stored settings; nothing is stored while there are none.
     */
    public static void clear(Context context) {
        SettingsManager manager = SettingsManager.getInstance(context);
        DeviceSetting settings = manager.getSettings();
        // Only a stored true is flipped, so an already incomplete setup causes no write.
        if (settings != null && settings.isSetupComplete()) {
            settings.setSetupComplete(false);
            manager.persistSettings(settings);
        }
    }
}
