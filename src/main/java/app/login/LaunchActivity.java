/*
 * Routes the user at start-up from the stored device settings. When settings are missing, the
 * sign-in flow inherited from AmplifyLoginActivity runs. Otherwise the settings decide between the
 * home web view and UserDeviceActivity, and this activity finishes at once. The Cognito session is
 * initialized before any of this, so the backend clients exist whichever way the routing goes.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.amplifyframework.auth.AuthException;
import com.drariren.netcountable.R;
import com.drariren.netcountable.process.webview.activities.menu.UserDeviceActivity;
import com.google.gson.Gson;

import app.auth2.CognitoSessionManager;
import app.netcountable.util.NetCountableUtils;
import app.settings.DeviceSetting;
import upload.SettingsManager;

/**
 * The app's start. With no account stored on this device it signs in; with one it opens home on
 * an admin device and the user device screen otherwise.
 */
public class LaunchActivity extends AmplifyLoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		// the backend clients are built on this device's Cognito session, restored from its logins
		CognitoSessionManager.initialize(this);

		DeviceSetting setting = SettingsManager.getInstance(this).getSettings();
		// A missing settings object and one without an account id are both treated as no account.
		if (setting == null || setting.getAccountId() == null) {
			startLogin();
			// Returns without finish, so this activity stays open to host the sign-in and its
			// error dialog.
			return;
		}
		if (setting.isAdminDevice()) {
			NetCountableUtils.openHomeWebView(this);
		} else {
			Intent intent = new Intent(this, UserDeviceActivity.class);
			// The settings travel as a Gson JSON string under settingJson, the same key
			// openHomeWebView uses.
			intent.putExtra("settingJson", new Gson().toJson(setting));
			startActivity(intent);
		}
		// Finished so that Back from the next screen does not return here.
		finish();
	}

	@Override
	protected void onLoginFinished() {
		// Once sign-in completes, this activity only closes; it does not route on to another
		// screen itself.
		finish();
	}

	/**
	 * Shows the error's message; the user can sign in again from there.
	 */
	@Override
	protected void onAuthError(AuthException error) {
		// The dialog is built on the UI thread because the error may arrive on another thread. It
		// cannot be cancelled, so the only way on is to try signing in again.
		runOnUiThread(() -> new AlertDialog.Builder(this)
				.setTitle(R.string.sign_in_failed)
				.setMessage(error.getMessage())
				.setCancelable(false)
				.setPositiveButton(R.string.try_again, (dialog, which) -> startLogin())
				.show());
	}
}
