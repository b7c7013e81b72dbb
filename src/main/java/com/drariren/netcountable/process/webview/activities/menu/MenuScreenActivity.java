/*
 * Shared base of the menu screens; a subclass can override getLayoutId to change the layout, which
 * defaults to activity_menu.
 */
package com.drariren.netcountable.process.webview.activities.menu;

import android.os.Bundle;

import com.drariren.netcountable.R;
import com.google.gson.Gson;

import app.menu.DrawerActivity;
import app.settings.DeviceSetting;
import upload.SettingsManager;

/**
 * A menu screen: its layout, its title in the toolbar and the drawer built for the DeviceSetting
 * it was opened with as "settingJson", or for this device's stored one without it.
 */
public abstract class MenuScreenActivity extends DrawerActivity {

    protected int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        String settingJson = getIntent().getStringExtra("settingJson");
        // An explicit settingJson extra wins; otherwise the stored settings are read, which are
        // null when nothing is stored, so initDrawer can be given null.
        DeviceSetting setting = settingJson != null ? new Gson().fromJson(settingJson, DeviceSetting.class)
                : SettingsManager.getInstance(this).getSettings();
        initDrawer(this, setting);
    }
}
