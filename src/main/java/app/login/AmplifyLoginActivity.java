/*
 * Drives sign-in through the Amplify Cognito auth plugin; on success it stores the user's email
 * and name and creates a backend account before opening the screenshot question screen. startLogin
 * prefers the hosted web UI in a browser with Custom Tabs support and falls back to a username and
 * password dialog when none is found. Both paths share one chain: sign-in result, session fetch,
 * ID token, user attributes, profile save. Unconfirmed users on the form path get a verification
 * code dialog. Subclasses supply onLoginFinished and onAuthError, where each failure path ends.
 */
package app.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.AuthUserAttribute;
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.auth.cognito.options.AWSCognitoAuthWebUISignInOptions;
import com.amplifyframework.auth.result.AuthSignInResult;
import com.amplifyframework.auth.result.AuthSignUpResult;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.Consumer;
import com.drariren.netcountable.activities.setup.questions.ScreenshotQuestionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import app.auth.SignInActivity;

import app.auth2.CognitoSessionManager;

import app.netcountable.util.AccountNameStore;

import util.AppUtils;

import app.settings.DeviceSetting;

import upload.SettingsManager;

public abstract class AmplifyLoginActivity extends SignInActivity {

	private void onFetchAttributesFailed(AuthException e) {
		Log.d("AmplifyLoginActivity", "fetchAttributes failure");
		onAuthError(e);
	}

	private void openScreenshotQuestion(String email) {
		Intent intent = new Intent(this, ScreenshotQuestionActivity.class);
		// The email handed on here is the lowercased one from the user attributes and may be null.
		intent.putExtra("email-key", email);

		startActivity(intent);
		// The subclass is told login finished as soon as the next screen has been started.
		onLoginFinished();
	}

	private void showCreateAccountFailure() {
		Toast.makeText(this, "Something failed... please try again", Toast.LENGTH_LONG).show();
		onAuthError(new AuthException("create account failed", "try again"));
	}

	private void saveUserProfile(String idToken, List<AuthUserAttribute> authUserAttributes) {
		// name defaults to "unknown"; email stays null when no attribute has the email key, and
		// that null is still stored and passed to account creation.
		String name = "unknown";
		String email = null;

		for (AuthUserAttribute attribute : authUserAttributes) {
			if ("email".equals(attribute.getKey().getKeyString())) {
				// Lowercased so the stored email matches the lowercased username that the form
				// path signs in with.
				email = attribute.getValue().toLowerCase();
			} else if ("name".equals(attribute.getKey().getKeyString())) {
				name = attribute.getValue();
			}
		}

		final SettingsManager settingsManager = SettingsManager.getInstance(getApplicationContext());
		DeviceSetting setting = settingsManager.getSettings();

		// With no saved settings a new DeviceSetting is created, so the email and name are written
		// either way.
		if (setting == null) {
			setting = new DeviceSetting();
		}

		setting.setEmail(email);
		setting.setDisplayName(name);

		settingsManager.setSettings(setting);

		AccountNameStore.saveEmail(this, email);

		final String finalEmail = email;
		// Local settings and the saved email are written before this call, so they remain even
		// when account creation reports failure.
		CognitoSessionManager.createAccount(
				this,
				finalEmail,
				idToken,
				() -> AmplifyLoginActivity.this.openScreenshotQuestion(finalEmail),
				() -> AmplifyLoginActivity.this.showCreateAccountFailure());
	}

	/**
	 * The cast requires the Cognito auth plugin; any other session type throws ClassCastException.
	 */
	private void onSessionFetched(AuthSession authSession) {

		// Only the ID token is taken from the user pool tokens; it is handed to account creation
		// together with the fetched attributes.
		final String idToken = ((AWSCognitoAuthSession) authSession)
				.getUserPoolTokens()
				.getValue()
				.getIdToken();

		Amplify.Auth.fetchUserAttributes(
				authUserAttributes -> AmplifyLoginActivity.this.saveUserProfile(idToken, authUserAttributes),
				this::onFetchAttributesFailed
		);
	}

	private void onSessionError(AuthException e) {
		Log.d("BackendCallTask", String.format("%s\n%s", e.getMessage(), e.toString()));
		onAuthError(e);
	}

	private void fetchAuthSession() {
		Amplify.Auth.fetchAuthSession(
				this::onSessionFetched,
				this::onSessionError
		);
	}

	private void showConfirmationDialog(String email, AuthException e) {
		showVerificationDialog(email, e);
	}

	private void onSignInError(String email, AuthException e) {
		if (email != null) {
			// An unconfirmed account is recognised by exception type or by its recovery suggestion
			// text; the web UI path passes a null email, so its errors never open the dialog.
			if (e instanceof AuthException.UserNotConfirmedException
					|| "Please confirm user first and then retry operation.".equals(e.getRecoverySuggestion())) {
				// The dialog is built on the main thread via this post rather than directly inside
				// the error callback.
				AppUtils.runOnMainThread(() -> AmplifyLoginActivity.this.showConfirmationDialog(email, e));
				return;
			}
		}

		Log.e("AuthQuickStart", e.toString());
		onAuthError(e);
	}

	private Consumer<AuthException> createSignInErrorHandler(String email) {
		return e -> AmplifyLoginActivity.this.onSignInError(email, e);
	}

	private void onSignUpResult(AuthSignUpResult authSignUpResult) {
		// Both outcomes report through onAuthError: even a completed confirmation asks the user to
		// log in again instead of continuing the sign-in.
		if (!authSignUpResult.isSignUpComplete()) {
			onAuthError(new AuthException("sign up not complete", "unsure"));
			return;
		}

		onAuthError(new AuthException("Please login again", "After verification you need to login again"));
	}

	private Consumer<AuthSignUpResult> createSignUpResultHandler() {
		return authSignUpResult -> AmplifyLoginActivity.this.onSignUpResult(authSignUpResult);
	}

	private void onSignInResult(AuthSignInResult result) {
		if (!result.isSignInComplete()) {
			onAuthError(new AuthException("sign in not complete", "unsure"));
			return;
		}

		// Only a complete sign-in moves on to the session fetch that yields the ID token.
		fetchAuthSession();
	}

	private Consumer<AuthSignInResult> createSignInResultHandler() {
		return result -> AmplifyLoginActivity.this.onSignInResult(result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// request code of the Amplify hosted sign-in UI
		if (requestCode == 49281) {
			// Passing the returned intent lets Amplify finish the web flow and call the handlers
			// given to signInWithWebUI.
			Amplify.Auth.handleWebUISignInResponse(data);
		}
	}

	private void showVerificationDialog(String email, AuthException e) {
		TextInputLayout layout = AppUtils.createTextInputLayout(this);

		TextInputEditText codeInput = new TextInputEditText(this);
		layout.setHint("Code");
		layout.addView(codeInput);

		LinearLayoutCompat ll = new LinearLayoutCompat(this);
		ll.setOrientation(LinearLayoutCompat.VERTICAL);
		ll.addView(layout);

		Dialog dialog = new AlertDialog.Builder(this)
				.setView(ll)
				.setTitle("Verification Code")
				.setMessage("We just sent a verification code to your inbox.  Please enter it below to verify your account.")
				.setPositiveButton("Login", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The code is trimmed; errors use the same sign-in error handler with the
						// email, so a still-unconfirmed result opens this dialog again.
						String code = codeInput.getText().toString().trim();

						Amplify.Auth.confirmSignUp(email, code, createSignUpResultHandler(), createSignInErrorHandler(email));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancelling reports the original sign-in exception to the subclass.
						onAuthError(e);
					}
				})
				.create();

		// Outside touches and back presses are disabled so the dialog closes only through its two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showLoginFormDialog() {
		TextInputLayout tilUsername = AppUtils.createTextInputLayout(this);
		TextInputEditText tieUsername = new TextInputEditText(this);
		tilUsername.setHint("Username");
		tilUsername.addView(tieUsername);

		TextInputLayout tilPassword = AppUtils.createTextInputLayout(this);
		TextInputEditText tiePassword = new TextInputEditText(this);
		tiePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		tiePassword.setTransformationMethod(new PasswordTransformationMethod());
		tilPassword.setHint("Password");
		tilPassword.addView(tiePassword);

		LinearLayoutCompat ll = new LinearLayoutCompat(this);
		ll.setOrientation(LinearLayoutCompat.VERTICAL);
		ll.addView(tilUsername);
		ll.addView(tilPassword);

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setView(ll)
				.setTitle("Acme Login")
				.setMessage("This device doesn't have a browser that supports Custom Tabs.  Please install one (ie, Chrome) it for more login options, otherwise you can login using the form below.\n\nIf your account is setup with Google Login, please register an account under using a matching email address then use that to login.")
				.setPositiveButton("Login", (dialog, which) -> {
					// The username is trimmed and lowercased, matching how saveUserProfile stores
					// emails; the password is used exactly as typed.
					String email = tieUsername.getText().toString().trim().toLowerCase();
					String password = tiePassword.getText().toString();

					Amplify.Auth.signIn(
							email,
							password,
							createSignInResultHandler(),
							createSignInErrorHandler(email)
					);
				})
				.setNeutralButton("Create Account", (dialog, which) -> {
					// Registration happens on an external web page; this button starts no sign-in.
					AppUtils.openUrl(AmplifyLoginActivity.this,"https://portal.acme.example");
				})
				.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();


		// The warning toast appears over the already shown form when AppUtils reports the browser
		// missing.
		if (!AppUtils.isChromeInstalled()) {
			Toast.makeText(this, "Please install/enable Chrome to login using traditional login", Toast.LENGTH_LONG).show();
		}
	}

	protected void startLogin() {
		// An empty list means no browser supports Custom Tabs, so the web UI cannot run and the
		// form is shown instead.
		ArrayList<ResolveInfo> browsers = findCustomTabsBrowsers(this);

		if (browsers.size() == 0) {
			showLoginFormDialog();
			return;
		}

		String browserPackage = null;

		// Stops at the com.android.chrome package if present; otherwise the first entry with a
		// package name is kept, e.g. packages A then com.android.chrome picks the latter, while A
		// then B picks A.
		for (ResolveInfo info : browsers) {
			if (info == null) continue;

			if (info.activityInfo == null) continue;

			if (info.activityInfo.packageName == null) continue;

			if (info.activityInfo.packageName.equalsIgnoreCase("com.android.chrome")) {
				browserPackage = info.activityInfo.packageName;
				break;
			}

			if (browserPackage == null) {
				browserPackage = info.activityInfo.packageName;
			}
		}

		// Reached only when every entry lacked activity info or a package name.
		if (browserPackage == null) {
			showLoginFormDialog();
			return;
		}

		// The null email passed to the error handler marks the web path, so onSignInError skips
		// the verification dialog.
		Amplify.Auth.signInWithWebUI(
				this,
				AWSCognitoAuthWebUISignInOptions
						.builder()
						.browserPackage(browserPackage)
						.build(),
				createSignInResultHandler(),
				createSignInErrorHandler(null)
		);
	}

	private static ArrayList<ResolveInfo> findCustomTabsBrowsers(Context context) {
		PackageManager packageManager = context.getPackageManager();

		// An http VIEW intent with an empty host and the BROWSABLE category matches apps that can
		// open web links.
		Intent browserIntent = new Intent()
				.setAction(Intent.ACTION_VIEW)
				.addCategory(Intent.CATEGORY_BROWSABLE)
				.setData(Uri.fromParts("http", "", null));

		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(browserIntent, 0);

		ArrayList<ResolveInfo> result = new ArrayList<>();

		for (ResolveInfo info : resolveInfoList) {
			Intent serviceIntent = new Intent();
			serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
			serviceIntent.setPackage(info.activityInfo.packageName);

			// Only packages that also expose the Custom Tabs service action are kept, in query
			// order, which startLogin's first-entry fallback depends on.
			if (packageManager.resolveService(serviceIntent, 0) != null) {
				result.add(info);
			}
		}

		return result;
	}

	/**
	 * Called right after the screenshot question screen has been started.
	 */
	protected abstract void onLoginFinished();

	/**
	 * Receives every failure, the cancelled verification, and the post-confirmation request to log
	 * in again.
	 */
	protected abstract void onAuthError(AuthException error);
}
