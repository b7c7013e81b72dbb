package com.drariren.netcountable.process.webview.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's menu screens; its toolbar is set with setSupportActionBar.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
