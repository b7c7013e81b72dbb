/*
 * Shows one sign-in button per auth provider and, when one is tapped, starts an OAuth
 * authorization-code request in a browser custom tab. A tap calls the provider's authorize method
 * with a listener. Once the provider's service configuration arrives, startAuthorization builds
 * the request, wraps its completion in a pending intent from BaseLoginActivity and launches the
 * tab tinted with the accent color. The AuthorizationService is created in onCreate and disposed
 * in onDestroy. A FAILED_LOGIN extra on the launching intent makes the screen show a failure
 * toast.
 */
package com.drariren.netcountable.activities.setup.login.v1;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bugsnag.android.Bugsnag;
import com.drariren.netcountable.R;
import com.drariren.netcountable.idp.AuthProvider;

import androidx.browser.customtabs.CustomTabsIntent;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import app.core.AuthServiceFactory;

@Deprecated
public class LoginActivityV1 extends AppCompatActivity {
    /**
     * Set in onCreate and disposed in onDestroy; startAuthorization needs it to be set.
     */
    private AuthorizationService authService;

    @TargetApi(Build.VERSION_CODES.M)
    private int getAccentColor() {
        // Context.getColor exists only from API 23, so older devices use the Resources method. The
        // annotation silences the API-level lint warning for that branch.
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT?getColor(R.color.colorAccent):getResources().getColor(R.color.colorAccent);
    }

    private void showFailedLoginMessage() {
        if(getIntent().getBooleanExtra("FAILED_LOGIN", false)) {
            Toast.makeText(getApplicationContext(), "Login failed, please check your internet connection and try again", Toast.LENGTH_LONG).show();
        }
    }

    private void startAuthorization(AuthorizationServiceConfiguration config, final AuthProvider provider) {
        // Response type CODE asks for an authorization code, not tokens, to be sent back to the
        // provider's redirect URI.
        AuthorizationRequest.Builder requestBuilder = new AuthorizationRequest.Builder(config, provider.getClientId(), net.openid.appauth.ResponseTypeValues.CODE, provider.getRedirectUri());
        requestBuilder.setScope(provider.getScope());
        AuthorizationRequest request = requestBuilder.build();
        Log.d("MainActivity", "Making auth request to " + provider.name);
        // The provider's request code goes with the request and the discovery document into the
        // completion intent.
        PendingIntent completionIntent = BaseLoginActivity.createAuthIntent(this, request, config.discoveryDoc, provider.getRequestCode());
        CustomTabsIntent.Builder intentBuilder = authService.createCustomTabsIntentBuilder();
        intentBuilder.setToolbarColor(getAccentColor());
        authService.performAuthorizationRequest(request, completionIntent, intentBuilder.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this runs
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final String continueUsingPrefix = getString(R.string.continue_using);

        this.authService = AuthServiceFactory.createAuthService(this);
        ViewGroup signInButtonContainer = findViewById(R.id.sign_in_button_container);
        for (final AuthProvider provider : AuthProvider.getProviders(this)) {
            // Each provider gets its own listener, so the callback knows which provider to start
            // authorization for.
            final AuthorizationServiceConfiguration.RetrieveConfigurationCallback listener = new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
                @Override
                public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration configuration, AuthorizationException ex) {
                    // A failed configuration fetch is only logged and reported; the user sees no
                    // message and can tap again.
                    if (ex != null) {
                        Log.w("MainActivity", "Failed to retrieve configuration for " + provider.name, ex);
                        Bugsnag.notify(ex);
                    } else {
                        Log.d("MainActivity", "configuration retrieved for " + provider.name + ", proceeding");
                        LoginActivityV1.this.startAuthorization(configuration, provider);
                    }

                }
            };
            // Passing a null AttributeSet with the borderless style as the default style resource
            // means the provider background set below is the only button background.
            Button signInButton = new Button(this, null, 0, R.style.Widget_AppCompat_Button_Borderless);
            // The label is the localized continue-using text, a space, then the provider's name.
            signInButton.setText(String.format("%s %s", continueUsingPrefix, provider.name));

            signInButton.setBackgroundResource(provider.backgroundRes);

            signInButton.setContentDescription(getResources().getString(provider.contentDescriptionRes));
            // The fixed height set below overrides the wrapped height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            signInButton.setGravity(Gravity.CENTER);
            signInButton.setLayoutParams(params);

            signInButton.setTextColor(ContextCompat.getColor(this, provider.textColorRes));
            // Every provider button gets the same height from one shared dimension, while its
            // width wraps the text.
            signInButton.setHeight(getResources().getDimensionPixelSize(R.dimen.idp_button_edge_size));

            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("MainActivity", "initiating auth for " + provider.name);
                    provider.authorize(LoginActivityV1.this, listener);
                }
            });
            signInButtonContainer.addView(signInButton);
        }

        showFailedLoginMessage();
    }

    @Override
    protected void onDestroy() {
        // Releases the service before the activity's own teardown runs.
        authService.dispose();
        super.onDestroy();
    }
}
