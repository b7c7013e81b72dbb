/*
 * Menu screen for drawer item 10; its title reads Home, as on HomeWebViewActivity.
 */
package com.drariren.netcountable.process.webview.activities.menu;

public class UserDeviceActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 10;
    }

    @Override
    protected String getTitleText() {
        return "Home";
    }
}
