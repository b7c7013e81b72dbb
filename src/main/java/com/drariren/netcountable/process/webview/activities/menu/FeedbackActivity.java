/*
 * Contact menu screen: drawer item 5, title from the contact_us string resource.
 */
package com.drariren.netcountable.process.webview.activities.menu;

import com.drariren.netcountable.R;

public class FeedbackActivity extends MenuScreenActivity {

    @Override
    protected long getSelectedItemId() {
        return 5;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.contact_us);
    }
}
