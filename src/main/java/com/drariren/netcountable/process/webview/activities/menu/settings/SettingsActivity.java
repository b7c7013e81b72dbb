/*
 * Settings menu screen, in its own package but built on the shared MenuScreenActivity; it marks
 * drawer item 4 and uses a literal title.
 */
package com.drariren.netcountable.process.webview.activities.menu.settings;

import com.drariren.netcountable.process.webview.activities.menu.MenuScreenActivity;

public class SettingsActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 4;
    }

    @Override
    protected String getTitleText() {
        return "Settings";
    }
}
