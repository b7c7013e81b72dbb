/*
 * Shows its layout inside the menu screen base class and records the acknowledgement when its
 * button is pressed. isApplicable is a static check on Build.MANUFACTURER that needs no instance.
 */
package com.drariren.netcountable.activities.setup;

import android.os.Build;
import android.os.Bundle;

import com.drariren.netcountable.R;
import com.drariren.netcountable.process.webview.activities.menu.MenuScreenActivity;

import app.preferences.PromptPreferences;

/**
 * The menu screen for devices whose maker's own battery management stops monitoring; its button
 * acknowledges the prompt, which clears the drawer's badge.
 */
public class ManufacturerSpecificBatteryOptimization extends MenuScreenActivity {

    /**
     * The makers that the app's helpers single out: LGE, OnePlus and Xiaomi.
     */
    public static boolean isApplicable() {
        String manufacturer = Build.MANUFACTURER;
        // The literals come first, so a null manufacturer gives false, and letter case is ignored,
        // so any capitalisation of a listed name matches.
        return "lge".equalsIgnoreCase(manufacturer) || "oneplus".equalsIgnoreCase(manufacturer)
                || "xiaomi".equalsIgnoreCase(manufacturer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_optimization;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click only stores the flag, and the screen stays open.
        findViewById(R.id.acknowledge).setOnClickListener(v -> PromptPreferences.setAcknowledged(this));
    }

    @Override
    protected long getSelectedItemId() {
        return 13;
    }

    @Override
    protected String getTitleText() {
        return "Unstable Monitoring Fixes";
    }
}
