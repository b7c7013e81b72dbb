/*
 * Gets a current identity token from whichever sign-in backend the device uses (Amplify/Cognito,
 * authClient, Google Sign-In or AppAuth), then runs a caller's request through a TaskCallback.
 * ensureFreshToken picks the backend, refreshes or reuses the token and hands it to an
 * AuthStateAction. The call helpers then pass that token to saveIdToken when shouldRefreshTokens
 * agrees, invoke performCall and onResponse, and report failures through onError. executeAsync and
 * executeAsyncNoArg wrap this in an AsyncTask and post onResult to the main thread, while
 * callWithResult and callWithoutResult run it on whatever thread the token arrives on. fetchToken
 * is a separate path that gives the raw token, its issuer and its expiry to a CallbackHandler.
 */
package app.auth2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.results.Token;
import com.amazonaws.mobile.client.results.Tokens;
import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthPlugin;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.auth.cognito.AWSCognitoUserPoolTokens;
import com.amplifyframework.auth.result.AuthSessionResult;
import com.amplifyframework.core.Amplify;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.ReLoginActivity;
import com.drariren.netcountable.communicator.aws.tamper.model.TamperDetectedRequest;
import com.drariren.netcountable.services.clock.ClockOffsetManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

import app.amplify.TokenRefresher;

import app.callback.AuthCallback;
import app.error.AuthenticationException;
import app.token.TokenInfo;

import app.model.TokenResponse;
import app.auth.GoogleSignInHelper;
import app.core.AuthServiceFactory;
import app.core.AuthStateManager;
import app.core.TamperDetectionManager;
import app.netcountable.util.AccountNameStore;
import app.netcountable.util.NetCountableUtils;
import app.settings.DeviceSetting;
import upload.SettingsManager;

/**

 An authentication/authorization manager.
 */
public class AuthManager<Request, Response> {

    /**
     * Runs one request after a token refresh. doInBackground only starts ensureFreshToken and
     * returns, so the AsyncTask can finish before the token arrives; the real work happens in
     * tokenCallback, on whichever thread the backend calls back on.
     */
    private class CallTask extends AsyncTask<Void, Void, Void> {
        final Request request;
        final TaskCallback<Request, Response> callback;
        /**
         * Written by the token callback and then read on the main thread by the posted Runnable;
         * stays null when finishCall reports an error.
         */
        Response result;

        CallTask(TaskCallback<Request, Response> callback, Request request) {
            this.callback = callback;
            this.request = request;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            final AuthState.AuthStateAction tokenCallback = new AuthState.AuthStateAction() {
                @Override
                public void execute(String accessToken, String idToken, AuthorizationException ex) {
                    // On an error, finishCall calls onError and returns null, so the onResult
                    // below is still posted, with a null result.
                    result = finishCall(ex, callback, accessToken, idToken, request);
                    NetCountableUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A BadTokenException thrown from onResult is caught and dropped
                                // here, so it does not escape the main-thread Runnable.
                                callback.onResult(result);
                            }
                            catch (WindowManager.BadTokenException e) {}
                        }
                    });
                }
            };


            // perform anything that returns the results
            ensureFreshToken(tokenCallback);
            return null;
        }
    }

    /**
     * Same flow as CallTask for callbacks that take no request, so performCall receives null.
     * Unlike CallTask, an error stops at onError and onResult is posted only on success.
     */
    private class CallNoArgTask extends AsyncTask<Void, Void, Void> {
        final TaskCallback<Void, Response> callback;
        Response result;

        CallNoArgTask(TaskCallback<Void, Response> callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            final AuthState.AuthStateAction tokenCallback = new AuthState.AuthStateAction() {
                @Override
                public void execute(String accessToken, String idToken, AuthorizationException ex) {
                    if (ex != null) {
                        callback.onError(ex);
                    }
                    else {
                        // When ensureFreshToken skipped refreshing because shouldRefreshTokens was
                        // false, idToken arrives as null, and this same check guards saveIdToken.
                        if (shouldRefreshTokens()) {
                            saveIdToken(idToken);
                        }
                        result = callback.performCall(context, null);
                        callback.onResponse(result);
                        NetCountableUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onResult(result);
                                }
                                catch (WindowManager.BadTokenException e) {}
                            }
                        });
                    }
                }
            };
            // perform anything that returns the results
            ensureFreshToken(tokenCallback);
            return null;
        }
    }

    /* Auth Constants */

    public static String AUTH_AMPLIFY = "amplify";
    /**
     * getAuthType returns one of these four values, and fetchToken compares against them with
     * equals to choose its branch.
     */
    public static String AUTH_AUTH0 = "auth0";
    public static String AUTH_GOOGLE = "google";
    public static String AUTH_APPAUTH = "appAuth";

    private final Context context;
    /**
     * Set only when authClient was unavailable at construction; the AppAuth paths read it.
     */
    private final AuthState appAuthState;
    private final auth.AuthManager authClient;
    /**
     * Created on first use by getService, then reused for every AppAuth refresh.
     */
    private AuthorizationService service;
    private final GoogleSignInClient googleClient;
    /**
     * Not final: refreshGoogle and fetchToken replace it with the account returned by a silent
     * sign-in. While it is non-null, ensureFreshToken prefers Google over AppAuth.
     */
    private GoogleSignInAccount account;
    /**
     * Holds only the most recently started task; each executeAsync or executeAsyncNoArg call
     * overwrites it.
     */
    private AsyncTask<Void, Void, Void> currentTask;
    private static boolean warned;

    /**
     * When the auth client is available, appAuthState and googleClient stay null. The Google and
     * AppAuth paths must therefore only be reached when isAvailable() is false. googleClient is
     * only created when a Google account was already signed in at construction.
     */
    public AuthManager(Context context) {
        this.context = context;
        this.authClient = new auth.AuthManager(context);
        if (authClient.isAvailable()) {
            appAuthState = null;
            googleClient = null;
            account = null;
        }
        else {
            // The Google account is looked up only on this branch, so an instance built while
            // authClient was available never takes the Google path through its own fields.
            appAuthState = AuthStateManager.getInstance(context).getAuthState();
            this.account = GoogleSignIn.getLastSignedInAccount(context);
            if (account != null) {
                CognitoSessionManager.setGoogleLogin(account);
                googleClient = GoogleSignInHelper.createSignInClient(context);
            }
            else {
                googleClient = null;
            }
        }
    }

    /**
     * The cast requires the Cognito auth plugin. On a token error the stack trace is printed and
     * the callback receives the error. A token is handed on from a background thread rather than
     * inside the Amplify listener.
     */
    private void handleSession(AuthState.AuthStateAction callback, AuthSession result) {
        AWSCognitoAuthSession cognitoAuthSession = (AWSCognitoAuthSession) result;
        AuthSessionResult<AWSCognitoUserPoolTokens> userPoolTokensResult = cognitoAuthSession.getUserPoolTokens();
        Throwable error = userPoolTokensResult.getError();
        if (error != null) {
            error.printStackTrace();
            callback.execute(null, null, AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.SERVER_ERROR, error));
            return;
        }

        String idToken = userPoolTokensResult.getValue().getIdToken();
        // The Cognito login is applied here, before the callback is scheduled, and this is
        // separate from any saveIdToken the caller runs afterwards.
        CognitoSessionManager.applyCognitoLogin(context, idToken);
        NetCountableUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                callback.execute(null, idToken, null);
            }
        });
    }

    /**
     * Logs the message and the full string under the tag BackendCallTask, then prints the stack
     * trace.
     */
    private static void logAuthError(AuthException error) {
        Log.d("BackendCallTask", String.format("%s\n%s", error.getMessage(), error.toString()));
        error.printStackTrace();
    }
    /**
     * A successful fetch is unpacked by handleSession. A failed fetch reaches the callback as
     * NETWORK_ERROR, while a token error inside a fetched session is reported as SERVER_ERROR.
     */
    private void fetchAmplifySession(AuthState.AuthStateAction callback) {
        Amplify.Auth.fetchAuthSession(
                result -> handleSession(callback, result),
                error -> {
                    logAuthError(error);
                    callback.execute(null, null, AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.NETWORK_ERROR, error));
                });
    }

    // debug logging is disabled
    private void logDebug(String msg) {
    }

    /**
     * Records the token with CognitoSessionManager under the login kind that matches the backend.
     * The checks run in the same order as ensureFreshToken: Amplify first, then authClient, then
     * Google/AppAuth. initialize runs first on every call.
     */
    final void saveIdToken(String idToken) {
        CognitoSessionManager.initialize(context);
        if (AccountNameStore.isAmplifyEnabled(context)) {
            CognitoSessionManager.applyCognitoLogin(context, idToken);
        }
        else if (authClient.isAvailable()) {
            CognitoSessionManager.setAuth0Login(idToken);
        }
        else {
            CognitoSessionManager.setGoogleLoginToken(idToken);
        }
    }

    /**
     * Static counterpart of the instance checks. It builds its own auth client and reads the last
     * Google account on each call, so it reflects the state at call time. Amplify wins over
     * everything, and authClient wins over a signed-in Google account; AppAuth is the fallback
     * when none of these applies.
     */
    public static String getAuthType(Context context) {

        if (AccountNameStore.isAmplifyEnabled(context)) {
            return AUTH_AMPLIFY;
        }
        auth.AuthManager authClient = new auth.AuthManager(context);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (authClient.isAvailable()) {
            return AUTH_AUTH0;
        }
        else if (account != null) {
            return AUTH_GOOGLE;
        }
        return AUTH_APPAUTH;
    }

    /**
     * Shared tail of CallTask. On an error it calls onError and returns null without calling
     * performCall. Otherwise it may save the token, then runs performCall and onResponse on the
     * current thread and returns the response for onResult.
     */
    final Response finishCall(Exception ex, TaskCallback< Request, Response> callback, String accessToken, String idToken, Request request) {
        if (ex != null) {
            callback.onError(ex);
            return null;
        }
        if (shouldRefreshTokens()) {
            saveIdToken(idToken);
        }
        Response response = callback.performCall(context,request);
        callback.onResponse(response);
        return response;
    }

    /**
     * Lazily builds the AuthorizationService and keeps it in the service field.
     */
    private AuthorizationService getService() {
        if (service == null) {
            service = AuthServiceFactory.createAuthService(context);
        }
        return service;
    }

    /**
     * Each branch hands control to callback in its own way. Amplify fetches on a background
     * thread; authClient and Google report through their own listeners; AppAuth goes through
     * AuthState. The last branch calls back at once on the caller's thread with no token. Example:
     * on a non-owner device with no auth client, no Google account and no Cognito logins,
     * shouldRefreshTokens is false, so callback gets (null, null, null) and the call goes ahead
     * without a token.
     */
    final void ensureFreshToken(final AuthState.AuthStateAction callback) {
        if (AccountNameStore.isAmplifyEnabled(context)) {
            NetCountableUtils.runInBackground(() -> fetchAmplifySession(callback));
        }
        else if (authClient.isAvailable()) {
            refreshAuth0(callback);
        }
        else if (shouldRefreshTokens()) {
            if (account != null) {
                refreshGoogle(callback);
            }
            else {
                refreshAppAuth(callback);
            }

        }
        else {
            callback.execute(null, null, null);
        }
    }

    private void refreshAppAuth(final AuthState.AuthStateAction callback) {
        if (!warned) {
            warned = true;
        }
        // AuthState refreshes only when its tokens need it, then calls the action with the tokens
        // or with an AuthorizationException.
        appAuthState.performActionWithFreshTokens(getService(), callback);
    }

    /**
     * A retryable failure gets exactly one more attempt; a failure that is not retried, or a
     * failed retry, goes to the callback. saveCredentials stores the new tokens before the
     * callback runs, so later calls see them.
     */
    private void refreshAuth0(final AuthState.AuthStateAction callback) {
        authClient.getCredentials(new AuthCallback<TokenResponse, AuthenticationException>() {

            @Override
            public void onError(AuthenticationException err) {
                // The retry is nested only one level deep; a retryable error from the second call
                // is not retried again.
                if (err.isRetryable()) {
                    authClient.getCredentials(new AuthCallback<TokenResponse, AuthenticationException>() {

                        @Override
                        public void onError(AuthenticationException err) {
                            err.printStackTrace();
                            callback.execute(null, null, AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.SERVER_ERROR, err));
                        }

                        @Override
                        public void onSuccess(TokenResponse tokenResponse) {
                            authClient.saveCredentials(tokenResponse);
                            NetCountableUtils.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    callback.execute(null, tokenResponse.getIdToken(), null);
                                }
                            });
                        }
                    });
                }
                else {
                    err.printStackTrace();
                    callback.execute(null, null, AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.SERVER_ERROR, err));
                }
            }

            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                authClient.saveCredentials(tokenResponse);
                NetCountableUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        callback.execute(null, tokenResponse.getIdToken(), null);
                    }
                });
            }
        });
    }

    private void refreshGoogle(final AuthState.AuthStateAction callback) {
        // An unexpired account skips the network, and callback receives the cached id token
        // synchronously on the calling thread.
        boolean refreshTokens = account.isExpired();
        logDebug(String.format("expired = %b", refreshTokens));
        if (refreshTokens) {
            Task<GoogleSignInAccount> task = googleClient.silentSignIn();
            // This listener only prints. The complete listener below also runs on failure, and it
            // is the one that reaches the callback.
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    logDebug(e.getMessage());
                    e.printStackTrace();
                }
            });

            task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    try {
                        logDebug("refresh complete!");
                        // getResult throws ApiException on failure, which lands in the catch
                        // below. On success the field is replaced, so later calls use the
                        // refreshed account.
                        account = task.getResult(ApiException.class);
                        String idToken = account.getIdToken();
                        NetCountableUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                callback.execute(null, idToken, null);
                            }
                        });
                    }
                    catch (ApiException e) {
                        // network and internal errors are not logged; every failure goes to the
                        // callback
                        if (e.getStatusCode() != GoogleSignInStatusCodes.NETWORK_ERROR && e.getStatusCode() != GoogleSignInStatusCodes.INTERNAL_ERROR) {
                            e.printStackTrace();
                            // Sign-in required: opens ReLoginActivity as a new task and sets the
                            // sign-in-required flag in AccountNameStore.
                            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                                startReLogin();
                                AccountNameStore.setSignInRequired(context, true);
                            }
                            else if (e.getStatusCode() == GoogleSignInStatusCodes.INVALID_ACCOUNT) {
                                // Invalid account: sets the flag, turns off block-uninstall,
                                // prevent-uninstall and snapshots in the stored settings, and
                                // persists them. It may then show the permission slides, removes
                                // device admin, and reports a tamper event carrying the
                                // invalid-account message.
                                AccountNameStore.setInvalidAccount(context, true);
                                DeviceSetting deviceSetting = SettingsManager.getInstance(context).getSettings();
                                deviceSetting.setBlockUninstall(false);
                                deviceSetting.setPreventUninstall(Boolean.FALSE);
                                deviceSetting.setTakeSnapshots(false);
                                SettingsManager.getInstance(context).persistSettings(deviceSetting);
                                NetCountableUtils.maybeShowPermissionsSlides(context, deviceSetting);
                                NetCountableUtils.removeDeviceAdmin(context);
                                TamperDetectedRequest tamperDetectedRequest = new TamperDetectedRequest();
                                tamperDetectedRequest.setTamperMessage(context.getString(R.string.invalid_account_message));
                                TamperDetectionManager.reportTamper(context, 7, tamperDetectedRequest);
                            }
                        }
                        // Reached for every ApiException, including the network and internal
                        // errors that skipped the block above.
                        callback.execute(null, null, AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.SERVER_ERROR, e));
                    }
                }
            });
        }
        else {
            callback.execute(null, account.getIdToken(), null);
        }
    }

    /**
     * With Amplify, the answer depends on the Cognito id token's expiry. Without Amplify, it is
     * true unless there is no authClient, no Google account and the settings are not marked
     * account owner; in that case it follows CognitoSessionManager.hasLogins.
     */
    public boolean shouldRefreshTokens() {
        if (AccountNameStore.isAmplifyEnabled(context)) {
            AuthPlugin<AWSMobileClient> authPlugin;
            authPlugin = (AuthPlugin<AWSMobileClient>) Amplify.Auth.getPlugin("awsCognitoAuthPlugin");
            AWSMobileClient escapeHatch = authPlugin.getEscapeHatch();
            try {
                Tokens tokens = escapeHatch.getTokens();
                Token idToken = tokens.getIdToken(); // JWT
                // True when the token expires within five minutes of the offset-adjusted clock.
                // Example: expiry 600,000 ms and now 360,000 ms gives 240,000, which is below
                // 300,000, so the result is true. A null id token gives false.
                return idToken == null ? false : idToken.getExpiration().getTime() - ClockOffsetManager.getMillisWithOffset() < 5 * 60 * 1000;
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure while reading the tokens counts as needing a refresh.
                return true;
            }
        }
        boolean shouldSave = true;
        DeviceSetting settings = SettingsManager.getInstance(context).getSettings();
        if (authClient.isAvailable() || account != null) {
            shouldSave
                    = true;
        }
        else {
            // Null settings count as not the owner.
            boolean isOwner = settings != null && settings.isAccountOwner();
            if (isOwner) {
                shouldSave
                        = true;
            }
            else {
                // Non-owner device with neither authClient nor a Google account: refresh only if
                // CognitoSessionManager already holds logins.
                shouldSave = CognitoSessionManager.hasLogins();
            }
        }
        logDebug(String.format("shouldRefreshTokens = %b", shouldSave));
        return shouldSave;
    }

    public void startReLogin() {
        Intent intent = new Intent(context, ReLoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that may not
        // be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Delivers a token, its issuer and its expiry in milliseconds to callback instead of running a
     * request. The backend comes from the static getAuthType for the context passed here, while
     * the Google and AppAuth branches use this instance's fields. Work starts on a background
     * thread, and results arrive on whatever thread each backend answers on.
     */
    public void fetchToken(final Context context, CallbackHandler callback) {

        NetCountableUtils.runInBackground(new Runnable() {

            private static void notifySuccess(CallbackHandler callback, TokenInfo info) {
                callback.onSuccess(info.issuer, info.token, info.expiresAt);
            }

            private static void notifyError(CallbackHandler callback, AuthException err) {
                callback.onError(err);
            }

            @Override
            public void run() {

                String authType = getAuthType(context);
                if (AUTH_AMPLIFY.equals(authType)) {
                    // Amplify tokens come from TokenRefresher; its TokenInfo supplies the issuer,
                    // the token and the expiry.
                    TokenRefresher.refresh(info -> notifySuccess(callback, info), err -> notifyError(callback, err));
                }
                else if (AUTH_AUTH0.equals(authType)) {
                    authClient.getCredentials(new AuthCallback<TokenResponse, AuthenticationException>() {

                        @Override
                        public void onError(AuthenticationException err) {
                            callback.onError(err);
                        }

                        @Override
                        public void onSuccess(TokenResponse tokenResponse) {
                            // Both the credentials and the Cognito login are saved before
                            // onSuccess, and the expiry is taken from the response.
                            authClient.saveCredentials(tokenResponse);
                            saveIdToken(tokenResponse.getIdToken());
                            callback.onSuccess("auth-tenant.example", tokenResponse.getIdToken(), tokenResponse.getExpiresAt().getTime());
                        }
                    });
                }
                else if (AUTH_GOOGLE.equals(authType)) {
                    // Unlike refreshGoogle, this signs in silently regardless of expiry. When the
                    // constructor found no signed-in account and left googleClient null, it builds
                    // a new client for this call.
                    Task<GoogleSignInAccount> task = (googleClient != null ? googleClient : GoogleSignInHelper.createSignInClient(context)).silentSignIn();
                    task.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            logDebug(e.getMessage());
                        }
                    });

                    task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            try {
                                logDebug("refresh complete!");
                                account = task.getResult(ApiException.class);
                                String idToken = account.getIdToken();
                                saveIdToken(idToken);
                                long expiration;
                                try {
                                    // Expiry comes from the JWT's expiry claim. A token that
                                    // cannot be decoded gets now plus 300,000 ms, so a clock
                                    // reading of 1,000,000 gives 1,300,000.
                                    expiration = new JWT(idToken).getExpiresAt().getTime();
                                }
                                catch (DecodeException e) {
                                    expiration = System.currentTimeMillis() + 5 * 60 * 1000;
                                }
                                callback.onSuccess("accounts.google.com", idToken, expiration);
                            }
                            catch (ApiException e) {
                                // Every ApiException goes straight to onError; none of
                                // refreshGoogle's sign-in-required or invalid-account handling
                                // runs here.
                                callback.onError(e);
                            }
                        }
                    });
                }
                else if (AUTH_APPAUTH.equals(authType)) {
                    // Uses the same issuer as the Google branch and the same five-minute fallback
                    // expiry when the token cannot be decoded.
                    appAuthState.performActionWithFreshTokens(getService(), new AuthState.AuthStateAction() {

                        @Override
                        public void execute(String accessToken, String idToken, AuthorizationException ex) {
                            if (ex != null) {
                                callback.onError(ex);
                                return;
                            }
                            saveIdToken(idToken);
                            long expiration;
                            try {
                                expiration = new JWT(idToken).getExpiresAt().getTime();
                            }
                            catch (DecodeException e) {
                                expiration = System.currentTimeMillis() + 5 * 60 * 1000;
                            }
                            callback.onSuccess("accounts.google.com", idToken, expiration);
                        }
                    });
                }
                else {
                    // Thrown on the background thread, so it does not reach the caller of
                    // fetchToken.
                    throw new RuntimeException(String.format("invalid auth type %s", authType));
                }
            }
        });
    }

    /**
     * Runs without an AsyncTask or onResult. performCall's return value is ignored and onResponse
     * receives null. The work runs on whatever thread ensureFreshToken calls back on, which is the
     * caller's own thread when no refresh happens or a Google account is still valid.
     */
    public void callWithoutResult(final Request request, final TaskCallback<Request, Void> callback) {
        final AuthState.AuthStateAction tokenCallback = new AuthState.AuthStateAction() {
            @Override
            public void execute(String accessToken, String idToken, AuthorizationException ex) {
                if (ex != null) {
                    callback.onError(ex);
                }
                else {
                    if (shouldRefreshTokens()) {
                        saveIdToken(idToken);
                    }
                    callback.performCall(context, request);
                    callback.onResponse(null);
                }
            }
        };
        // perform anything that returns the results
        ensureFreshToken(tokenCallback);
    }

    /**
     * Like callWithoutResult, but passes performCall's response to onResponse; nothing is posted
     * to the main thread.
     */
    public void callWithResult(final Request request, final TaskCallback<Request, Response> callback) {
        final AuthState.AuthStateAction tokenCallback = new AuthState.AuthStateAction() {
            @Override
            public void execute(String accessToken, String idToken, AuthorizationException ex) {
                if (ex != null) {
                    callback.onError(ex);
                }
                else {
                    if (shouldRefreshTokens()) {
                        saveIdToken(idToken);
                    }
                    Response response = callback.performCall(context, request);
                    callback.onResponse(response);
                }
            }
        };
        // perform anything that returns the results
        ensureFreshToken(tokenCallback);
    }

    public void executeAsync(Request request, TaskCallback<Request, Response> callback) {
        // execute() uses AsyncTask's default serial executor, so queued tasks start one at a time,
        // though each one returns as soon as its refresh has been started.
        currentTask = new CallTask(callback, request);
        currentTask.execute();
    }

    /**
     * Variant with no request: performCall receives null, and onResult is posted only on success.
     */
    public void executeAsyncNoArg(TaskCallback<Void, Response> callback) {
        currentTask = new CallNoArgTask(callback);
        currentTask.execute();
    }
}
