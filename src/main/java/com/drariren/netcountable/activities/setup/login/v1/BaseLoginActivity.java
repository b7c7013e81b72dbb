/*
 * Runs in two async steps once the provider redirects back: AppAuth's token exchange, then a
 * background task that reads the email from the id token, creates the account and saves settings.
 * The AuthState singleton and CognitoSessionManager are updated between the two steps, so they
 * already hold the new tokens even if account creation later fails. Every failure path goes
 * through failLogin, which also reports the error to Bugsnag. Subclasses supply the loading text
 * display and the final step.
 */
package com.drariren.netcountable.activities.setup.login.v1;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.bugsnag.android.Bugsnag;
import com.drariren.netcountable.R;
import com.drariren.netcountable.communicator.aws.model.AccountCreationRequestModel;
import com.drariren.netcountable.communicator.aws.model.AccountCreationResponseModel;
import com.drariren.netcountable.core.AsyncTaskRunner;
import com.drariren.netcountable.core.TaskCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

import java.nio.charset.StandardCharsets;

import app.auth2.BackendCommunicator;
import app.auth2.CognitoSessionManager;
import app.core.AuthServiceFactory;
import app.core.AuthStateManager;
import app.netcountable.util.AccountNameStore;
import app.settings.DeviceSetting;
import upload.SettingsManager;

/**
 * Completes an authorization started from LoginActivityV1: the code is exchanged for tokens, the
 * AuthState kept, the id token put on this device's identity, and the account of its email created
 * on the backend and stored on this device before finishSetup runs. A failure opens LoginActivityV1 again with FAILED_LOGIN.
 */
@Deprecated
public abstract class BaseLoginActivity extends AppCompatActivity {

    /**
     * The intent that the provider's authorization sends back, to AccountSetupActivityV1.
     */
    public static PendingIntent createAuthIntent(Context context, AuthorizationRequest request, JsonObject discoveryDoc, int requestCode) {
        Intent intent = new Intent(context, AccountSetupActivityV1.class);
        intent.putExtra("complete-authorization", true);
        // FLAG_MUTABLE lets the authorization library add its response extras to this intent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
        // requestCode.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    protected void completeAuthorization(Bundle savedInstanceState) {
        AuthorizationResponse response = AuthorizationResponse.fromIntent(getIntent());
        // No response in the intent means the provider sent an error instead, which is read from
        // the same intent.
        if (response == null) {
            failLogin(AuthorizationException.fromIntent(getIntent()));
            return;
        }
        showLoadingText(getString(R.string.setup_exchanging_code));
        AuthorizationService service = AuthServiceFactory.createAuthService(this);
        service.performTokenRequest(response.createTokenExchangeRequest(), (tokens, ex) -> {
            // The service is released before either branch, so it is freed on success and failure
            // alike.
            service.dispose();
            if (ex != null) {
                failLogin(ex);
                return;
            }
            AuthStateManager stateManager = AuthStateManager.getInstance(this);
            AuthState state = stateManager.getAuthState();
            state.update(tokens, null);
            stateManager.replace(state);
            // the provider's id token signs this device's identity in, as AuthManager does for AppAuth
            CognitoSessionManager.initialize(this);
            CognitoSessionManager.setGoogleLoginToken(state.getIdToken());
            createAccount(state.getIdToken());
        });
    }

    private void createAccount(String idToken) {
        showLoadingText(getString(R.string.setup_creating_account));
        new AsyncTaskRunner<>(this).executeWithInput(idToken, new TaskCallback<String, Boolean>() {
            @Override
            public Boolean doInBackground(Context applicationContext, String token) {
                // The id token is read as a JWT: the middle of its dot separated parts is
                // base64url decoded to JSON, so "h.p.s" decodes "p". A token without a dot, or a
                // payload without an email claim, throws here.
                String payload = new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
                // The email is lowercased before it is sent and stored, so differently cased
                // spellings end up as one value.
                String email = JsonParser.parseString(payload).getAsJsonObject().get("email").getAsString().toLowerCase();
                AccountCreationRequestModel request = new AccountCreationRequestModel();
                request.setEmail(email);
                request.setTokenId(token);
                AccountCreationResponseModel created = BackendCommunicator.createAccount(request);
                // A null reply means the backend created no account, and onPostExecute then fails
                // the login.
                if (created == null) {
                    return false;
                }
                SettingsManager manager = SettingsManager.getInstance(applicationContext);
                DeviceSetting settings = manager.getSettings();
                if (settings == null) {
                    // A device without stored settings gets a fresh DeviceSetting, so the email
                    // and account id can still be saved.
                    settings = new DeviceSetting();
                }
                settings.setEmail(email);
                settings.setAccountId(created.getAccountId());
                AccountNameStore.saveEmail(applicationContext, email);
                // The persist result decides the outcome, so setup finishes only after the
                // settings were written.
                return manager.persistSettings(settings);
            }

            @Override
            public void onPostExecute(Boolean stored) {
                if (stored) {
                    finishSetup();
                } else {
                    failLogin(new Exception("account not created"));
                }
            }
        });
    }

    private void failLogin(Exception e) {
        Bugsnag.notify(e);
        startActivity(new Intent(this, LoginActivityV1.class).putExtra("FAILED_LOGIN", true));
        // finish removes this screen, so going back does not return to the half-completed
        // authorization.
        finish();
    }

    /**
     * Called only after the account was created and the settings were persisted.
     */
    protected abstract void finishSetup();

    /**
     * Receives each progress message: first the code exchange, then account creation.
     */
    protected abstract void showLoadingText(String text);
}
