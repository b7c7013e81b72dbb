/*
 * The About menu screen: drawer item 6 selected, titled with a fixed English string.
 */
package com.drariren.netcountable.process.webview.activities.menu;

public class AboutActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 6;
    }

    @Override
    protected String getTitleText() {
        return "About";
    }
}
