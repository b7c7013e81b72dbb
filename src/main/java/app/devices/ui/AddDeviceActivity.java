/*
 * Collects a device name in a modal dialog and registers this device with the backend account.
 * showDialogFromIntent derives the role and screenshot options from intent extras, and
 * showDeviceNameDialog wires the dialog's submit button to a DeviceNameSubmitListener that calls
 * back into submitDeviceName. That method validates the name and calls registerDevice, which adds
 * the device and fetches the account in the background, then stores it through
 * applyAccountSession. onResult then either shows a failure alert or calls onDeviceJoined to
 * choose the next screen.
 */
package app.devices.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.questions.ScreenshotQuestionActivity;
import com.drariren.netcountable.communicator.aws.account.model.StatusResponseModel;
import com.drariren.netcountable.communicator.aws.model.AccountResponse;
import com.google.android.material.textfield.TextInputEditText;

import app.auth2.AuthManager;
import app.auth2.BackendCommunicator;
import app.auth2.CognitoSessionManager;
import app.auth2.TaskCallback;
import app.netcountable.util.NetCountableUtils;
import app.settings.DeviceSetting;
import upload.SettingsManager;

public abstract class AddDeviceActivity extends AppCompatActivity implements View.OnClickListener {

	private void showDeviceNameDialog(final Activity ac, String role, String accountId, String email, boolean viewScreenshots, boolean redactScreenshots, int blurScreenshots, boolean rateScreenshots) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_device_name);
		// Back presses and outside taps cannot close the dialog, so it closes only through the
		// close button (cancel) or a non-empty submit (dismiss).
		dialog.setCancelable(false);
		// Starts from the window's current attributes and changes only width and height, so the
		// dialog spans the screen width at content height; the params are applied after show()
		// below.
		final LayoutParams layoutParams = new LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		//editText
		final TextInputEditText nameInput = dialog.findViewById(R.id.device_name_edit_text_id);
		//submit button
		AppCompatButton submit = dialog.findViewById(R.id.submit);
		submit.setOnClickListener(new DeviceNameSubmitListener(AddDeviceActivity.this, nameInput, role, accountId, email, viewScreenshots, redactScreenshots, blurScreenshots, rateScreenshots, dialog, ac));

		//cancel button
		ImageButton cancelButton = dialog.findViewById(R.id.bt_close);
		cancelButton.setOnClickListener(v -> dialog.cancel());
		dialog.show();
		dialog.getWindow().setAttributes(layoutParams);
		//automatically open keyboard when dialog is opened
		nameInput.post(() -> {
			nameInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) ac.getSystemService(ac.INPUT_METHOD_SERVICE);
			imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
		});
	}

	protected void showDialogFromIntent(Activity ac, Intent data) {
		// Role table: view-screenshots false gives USER whatever account-owner says; true with
		// account-owner gives OWNER; true without it gives ADMIN.
		String role = "USER";
		if (data.getBooleanExtra("view-screenshots", false)) {
			if (data.getBooleanExtra("account-owner", false)) {
				role = "OWNER";
			} else {
				role = "ADMIN";
			}
		}

		String email = data.getStringExtra("email-key");
		// This value is read through the screenshot question constant and defaults to true, while
		// the role check above uses the literal key with a false default.
		boolean viewScreenshots = data.getBooleanExtra(ScreenshotQuestionActivity.VIEW_SCREENSHOTS_EXTRA, true);
		boolean redact = data.getBooleanExtra("redact",false);
		boolean rateScreenshots = data.getBooleanExtra("rateScreenshots",false);
		// The blur flag becomes intensity 1 when true and 0 otherwise; no other level is produced
		// here.
		int blurIntensity = data.getBooleanExtra("blur",false) ? 1 : 0;

		// The account id passed to the backend comes from the device id helper, not from the
		// intent.
		String accountId = NetCountableUtils.getDeviceId(this);
		showDeviceNameDialog(ac, role, accountId, email, viewScreenshots,redact,blurIntensity,rateScreenshots);
	}

	void submitDeviceName(final TextInputEditText nameInput, String role, String accountId, String email, boolean viewScreenshots, boolean redact, int blurIntensity, boolean rateScreenshots, Dialog dialog, final Activity ac, final View deviceNameVIew) {
		// The input is trimmed, so a name of only spaces is empty; it shows the toast and leaves
		// the dialog open for another try.
		String deviceName = nameInput.getText().toString().trim();
		if (deviceName.length() > 0) {
			NetCountableUtils.showLoadingPanel(this);
			registerDevice(deviceName, role, accountId, email, viewScreenshots, redact, blurIntensity, rateScreenshots);
			// Dismissal happens as soon as the async registration starts, not after its result, so
			// a failure is reported by the alert in onResult.
			dialog.dismiss();
		} else {
			Toast.makeText(ac, "Device name required", Toast.LENGTH_LONG).show();
		}
	}


	private void registerDevice(final String deviceName, final String role, final String accountId, final String email, final boolean viewScreenshots, final boolean redact, final int blurIntensity, final boolean rateScreenshots) {
		NetCountableUtils.showLoadingPanel(this);
		final AuthManager<Void, BackendCommunicator.OperationResult<AccountResponse>> am = new AuthManager<>(this);
		am.executeAsyncNoArg(new TaskCallback<Void, BackendCommunicator.OperationResult<AccountResponse>>() {

			/**
			 * go off and register device, then fetch the account and apply it to the local settings.
			 */
			@Override
			public BackendCommunicator.OperationResult<AccountResponse> executeInBackground(Context ctx, Void arg) {
				// A failed add-device call short-circuits: its exception is moved into a fresh
				// AccountResponse result so onResult always receives one result type.
				BackendCommunicator.OperationResult<StatusResponseModel> deviceResult = BackendCommunicator.addDevice(deviceName, role, accountId, email, redact, blurIntensity, viewScreenshots,rateScreenshots);
				if (deviceResult.hasException()) {
					//add device failed. return
					BackendCommunicator.OperationResult<AccountResponse> result = new BackendCommunicator.OperationResult<>();
					result.setException(deviceResult.getException());
					return result;
				}
				BackendCommunicator.OperationResult<AccountResponse> result = BackendCommunicator.getAccountResult(AddDeviceActivity.this);

				// The session is applied only when the account fetch succeeded; a false from
				// applyAccountSession, caused by a null account or a failed persist, becomes an
				// exception so onResult treats it as a failure.
				if (!result.hasException()) {
					if (!applyAccountSession(result.getValue())) {
						result.setException(new RuntimeException("failure to setup device"));
					}
				}
				return result;
			}

			@Override
			public void onResult(final BackendCommunicator.OperationResult<AccountResponse> result) {
				NetCountableUtils.hideLoadingPanel();
				// A null result or any exception shows the alert, whose OK button only dismisses
				// it; the cause, when present, is chained into the printed error.
				if (result != null && !result.hasException()) {
					onDeviceJoined();
				} else {
					new AlertDialog.Builder(AddDeviceActivity.this)
							.setTitle(R.string.failed_to_add_device_to_account_title)
							.setMessage(R.string.failed_to_add_device_to_account_message)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
								}
							}
							).show();
					if (result == null) {
						Exception error = new Exception("failed to add device to account");
						error.printStackTrace();
					} else {
						Exception error = new Exception("failed to add device to account", result.getException());
						error.printStackTrace();
					}
				}
			}
		});
	}


	/**
	 * Success of joining this device to an account, its settings applied: a Kindle Fire without
	 * premium is told to subscribe and the app closes; otherwise monitoring starts and home or the
	 * launcher opens.
	 */
	protected void onDeviceJoined() {
		DeviceSetting settings = SettingsManager.getInstance(AddDeviceActivity.this).getSettings();
		//if kindle, make sure user is capable of reacting screen usage
		boolean premiumNeeded = NetCountableUtils.isKindleFire() && !settings.isPremiumActive();
		// On this path the loading panel is hidden here and the method returns before monitoring
		// starts or any screen opens; finishAffinity on dismiss closes the activities in this
		// task's affinity.
		if (premiumNeeded) {
			//if premium is not activated on kindle, then user won't be able to react
			//to screen usage.  notify user and terminate app.
			AlertDialog dialog = new AlertDialog.Builder(AddDeviceActivity.this)
					.setTitle("Subscription required")
					.setMessage("You'll need to subscribe in order to use Guardly.  Please subscribe then reopen the app.")
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							finish();
							// terminate the app
							finishAffinity();
						}
					})
					.create();
			dialog.show();
			NetCountableUtils.hideLoadingPanel();
			return;
		} else {
			NetCountableUtils.startMonitoringIfNeeded(AddDeviceActivity.this);
		}

		// Both branches finish this activity, so going back does not return to the add-device
		// screen.
		if (settings.isAdminDevice()) {
			NetCountableUtils.openHomeWebView(AddDeviceActivity.this);
			finish();
		} else {
			NetCountableUtils.openLaunchScreen(AddDeviceActivity.this);
			finish();
		}
	}

	/**
	 * A null account returns false without touching stored settings. Missing stored settings are
	 * replaced by a new DeviceSetting, and the new-device flag is true only around
	 * updateFromAccountResponse. The flag is reset before the identity id is stored, and the
	 * result of persistSettings is returned.
	 */
	protected boolean applyAccountSession(AccountResponse result) {
		if (result == null) {
			return false;
		}
		DeviceSetting settings = SettingsManager.getInstance(this).getSettings();
		if (settings == null) {
			settings = new DeviceSetting();
		}
		settings.setSettingIsForNewDevice(true);
		settings.updateFromAccountResponse(this, result);
		settings.setSettingIsForNewDevice(false);
		settings.setIdentityId(CognitoSessionManager.getIdentityId());
		return SettingsManager.getInstance(this).persistSettings(settings);
	}

}
