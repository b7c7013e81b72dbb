/*
 * Devices menu screen: drawer item 2, title read from the devices string resource.
 */
package com.drariren.netcountable.process.webview.activities.menu;

import com.drariren.netcountable.R;

public class DevicesWebViewActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.devices);
    }
}
