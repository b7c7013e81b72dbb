/*
 * Holds every value the device-name dialog needs and forwards a click on its submit button to
 * AddDeviceActivity.submitDeviceName. The clicked view is passed as the final argument, and all
 * fields are public final, set once in the constructor.
 */
package app.devices.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class DeviceNameSubmitListener implements View.OnClickListener {
	/**
	 * Values are captured when the dialog is built, so later changes to role or options do not
	 * reach an open dialog.
	 */
	public DeviceNameSubmitListener(AddDeviceActivity activity, TextInputEditText nameInput, String role, String accountId, String email, boolean viewScreenshots, boolean redact, int blurMode, boolean rateScreenshots, Dialog dialog, Activity hostActivity) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.role = role;
		this.accountId = accountId;
		this.email = email;
		this.viewScreenshots = viewScreenshots;
		this.redact = redact;
		this.blurMode = blurMode;
		this.rateScreenshots = rateScreenshots;
		this.dialog = dialog;
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		// Argument order matches submitDeviceName: blurMode fills its blurIntensity slot and
		// hostActivity its ac slot, which is used for the empty-name toast.
		activity.submitDeviceName(nameInput, role, accountId, email, viewScreenshots, redact, blurMode, rateScreenshots, dialog, hostActivity, v);
	}

	public final AddDeviceActivity activity;
	public final TextInputEditText nameInput;
	public final String role;
	public final String accountId;
	public final String email;
	public final boolean viewScreenshots;
	public final boolean redact;
	public final int blurMode;
	public final boolean rateScreenshots;
	public final Dialog dialog;
	public final Activity hostActivity;
}
