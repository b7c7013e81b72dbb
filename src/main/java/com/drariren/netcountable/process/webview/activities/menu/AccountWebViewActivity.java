/*
 * Account menu screen: drawer item 3, title from the account string resource, so it follows the
 * locale.
 */
package com.drariren.netcountable.process.webview.activities.menu;

import com.drariren.netcountable.R;

public class AccountWebViewActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 3;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.account);
    }
}
