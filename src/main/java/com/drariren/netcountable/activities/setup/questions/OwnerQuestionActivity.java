/*
 * Asks the user whether they own the account whose name is shown, then passes the answer on to the
 * device-adding dialog flow inherited from AddDeviceActivity. onCreate fills in the question text
 * and registers this activity as the click listener for all three buttons. onClick writes the
 * answer into the activity's own launch intent before showing the dialog from that intent.
 */
package com.drariren.netcountable.activities.setup.questions;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drariren.netcountable.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.devices.ui.AddDeviceActivity;
import app.netcountable.util.AccountNameStore;

public class OwnerQuestionActivity extends AddDeviceActivity {
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.yesButton:
                // The answer is stored on the launching intent itself, so showDialogFromIntent
                // receives it along with whatever extras that intent already carried.
                getIntent().putExtra("account-owner", true);
                showDialogFromIntent(this, getIntent());
                break;
            case R.id.noButton:
                getIntent().putExtra("account-owner", false);
                showDialogFromIntent(this, getIntent());
                break;
            case R.id.back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_owner_question);
        String accountName = AccountNameStore.getAccountName(this);
        // Fall back to the signed-in Google account when no stored name is available
        if(accountName == null || accountName.equals("")) {
            accountName = GoogleSignIn.getLastSignedInAccount(this).getEmail();
        }
        ((TextView)findViewById(R.id.question_text_view)).setText(String.format(getString(R.string.account_owner_question), accountName));
        // This activity is the listener for all three buttons, so each id registered here needs a
        // matching case in onClick or its clicks are silently ignored.
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.yesButton).setOnClickListener(this);
        findViewById(R.id.noButton).setOnClickListener(this);
    }
}
