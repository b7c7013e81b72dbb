/*
 * Email recipients menu screen, marking drawer item 8 and showing a literal title.
 */
package com.drariren.netcountable.process.webview.activities.menu;

public class EmailWebViewActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 8;
    }

    @Override
    protected String getTitleText() {
        return "Email Recipients";
    }
}
