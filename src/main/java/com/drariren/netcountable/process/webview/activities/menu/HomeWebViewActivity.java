/*
 * Home menu screen: drawer item 100, with a fixed title.
 */
package com.drariren.netcountable.process.webview.activities.menu;

public class HomeWebViewActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 100;
    }

    @Override
    protected String getTitleText() {
        return "Home";
    }
}
