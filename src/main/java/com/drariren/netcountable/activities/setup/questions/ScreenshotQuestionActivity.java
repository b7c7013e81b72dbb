/*
 * One activity handles all three buttons through the inherited click listener, routing each click
 * by view id.
 */
package com.drariren.netcountable.activities.setup.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drariren.netcountable.R;

import app.devices.ui.AddDeviceActivity;

/**
 * Setup question asking whether this device will be used to view screenshots. Yes goes on to the
 * owner question; no names this device as a USER device.
 */
public class ScreenshotQuestionActivity extends AddDeviceActivity {
    public static final String VIEW_SCREENSHOTS_EXTRA = "viewScreenshots";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yesButton:
                Intent intent = new Intent(this, OwnerQuestionActivity.class);
                // Copies every extra from the intent that opened this screen, so earlier answers
                // travel on to the next question.
                intent.putExtras(getIntent());
                // The yes answer is added under its own key on top of the copied extras.
                intent.putExtra("view-screenshots", true);
                startActivity(intent);
                break;
            case R.id.noButton:
                // The no answer goes to the inherited showDialogFromIntent, along with the extras
                // this screen received.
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
        setContentView(R.layout.activity_screenshot_question);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.yesButton).setOnClickListener(this);
        findViewById(R.id.noButton).setOnClickListener(this);
    }
}
