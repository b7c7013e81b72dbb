/*
 * Screenshots menu screen, drawer item 101, with a fixed, unlocalised title.
 */
package com.drariren.netcountable.process.webview.activities.menu;

public class AllScreenshotsWebViewActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 101;
    }

    @Override
    protected String getTitleText() {
        return "Screenshots";
    }
}
