// Stand-in for Amplify's Auth category (Cognito user pool): users, passwords and confirmation codes of the identity stand-in.
package com.amplifyframework.auth;

import android.app.Activity;
import android.content.Intent;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.auth.cognito.AWSCognitoUserPoolTokens;
import com.amplifyframework.auth.cognito.options.AWSCognitoAuthWebUISignInOptions;
import com.amplifyframework.auth.result.AuthSessionResult;
import com.amplifyframework.auth.result.AuthSignInResult;
import com.amplifyframework.auth.result.AuthSignUpResult;
import com.amplifyframework.core.Consumer;

import java.util.Arrays;
import java.util.List;

import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;

/**
 * Keeps the signed-in user of this process. Callbacks run on the caller's thread.
 */
public class AuthCategory {
    private static final int WEB_UI_REQUEST_CODE = 49281;

    private Identity.User user;
    private String idToken;
    private Consumer<AuthSignInResult> webUiResult;
    private Consumer<AuthException> webUiError;

    private synchronized void signedIn(Identity.User user) {
        this.user = user;
        this.idToken = Identity.idToken(user);
    }

    private synchronized String currentIdToken() {
        return idToken;
    }

    public void signIn(String username, String password, Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        Identity.User found = Identity.check(username, password);
        if (found == null) {
            // Wrong credentials give a plain AuthException here, where Amplify gives its
            // NotAuthorizedException subclass.
            onError.accept(new AuthException("Incorrect username or password.", "Check the email and password, then try again."));
        }
        else if (!found.confirmed) {
            onError.accept(new AuthException.UserNotConfirmedException());
        }
        else {
            signedIn(found);
            onSuccess.accept(new AuthSignInResult(true));
        }
    }

    public void confirmSignUp(String username, String code, Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        Identity.User found = Identity.find(username);
        if (found == null || found.confirmationCode == null || !found.confirmationCode.equals(code)) {
            // A wrong code gives a plain AuthException here, where Amplify gives its
            // CodeMismatchException subclass.
            onError.accept(new AuthException("Invalid verification code provided.", "Check the code, then try again."));
            return;
        }
        found.confirmed = true;
        onSuccess.accept(new AuthSignUpResult(true));
    }

    /** Opens the identity stand-in's screen; its result comes back through handleWebUISignInResponse. */
    public synchronized void signInWithWebUI(Activity callingActivity, AWSCognitoAuthWebUISignInOptions options, Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        webUiResult = onSuccess;
        webUiError = onError;
        callingActivity.startActivityForResult(new Intent(callingActivity, IdentitySignInActivity.class), WEB_UI_REQUEST_CODE);
    }

    public void handleWebUISignInResponse(Intent data) {
        Consumer<AuthSignInResult> onSuccess;
        Consumer<AuthException> onError;
        synchronized (this) {
            onSuccess = webUiResult;
            onError = webUiError;
            webUiResult = null;
            webUiError = null;
        }
        if (onSuccess == null) {
            return;
        }
        Identity.User found = data == null ? null : Identity.find(data.getStringExtra(IdentitySignInActivity.EXTRA_EMAIL));
        if (found == null) {
            // A cancelled sign-in gives a plain AuthException here, where Amplify gives
            // UserCancelledException.
            onError.accept(new AuthException("The sign-in was cancelled.", "Sign in to continue."));
            return;
        }
        signedIn(found);
        onSuccess.accept(new AuthSignInResult(true));
    }

    /** An expired id token is renewed, as the library does. */
    public void fetchAuthSession(Consumer<AuthSession> onSuccess, Consumer<AuthException> onError) {
        AWSCognitoAuthSession session;
        synchronized (this) {
            if (user == null || user.signInRequired && Identity.expired(idToken)) {
                session = new AWSCognitoAuthSession(new AuthSessionResult<>(null,
                        new AuthException("The user is signed out.", "Sign in first.")));
            }
            else {
                if (Identity.expired(idToken)) {
                    idToken = Identity.idToken(user);
                }
                session = new AWSCognitoAuthSession(new AuthSessionResult<>(new AWSCognitoUserPoolTokens(idToken), null));
            }
        }
        onSuccess.accept(session);
    }

    public void fetchUserAttributes(Consumer<List<AuthUserAttribute>> onSuccess, Consumer<AuthException> onError) {
        Identity.User current;
        synchronized (this) {
            current = user;
        }
        if (current == null) {
            onError.accept(new AuthException("The user is signed out.", "Sign in first."));
            return;
        }
        // Only email and name come back, where Amplify returns every attribute of the user, such
        // as sub.
        onSuccess.accept(Arrays.asList(new AuthUserAttribute("email", current.email), new AuthUserAttribute("name", current.name)));
    }

    public AuthPlugin<?> getPlugin(String pluginKey) {
        if (!"awsCognitoAuthPlugin".equals(pluginKey)) {
            throw new IllegalStateException("no auth plugin " + pluginKey);
        }
        return new AuthPlugin<>(new AWSMobileClient(this::currentIdToken));
    }
}
