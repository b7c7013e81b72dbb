/*
 * Describes one sign-in provider: the OAuth values (issuer, client id, redirect URI, scope,
 * request code) stay private behind getters, while the look of its button is public resource ids.
 * getProviders builds the list, here a single Google entry, and authorize begins the flow by
 * fetching the issuer's discovery configuration through AppAuth, whose callback carries on with
 * the authorization request.
 */
package com.drariren.netcountable.idp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.drariren.netcountable.R;

import net.openid.appauth.AuthorizationServiceConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * An OpenID Connect provider that the older login screen offers, with the look of its button.
 */
public class AuthProvider {
    public final String name;
    public final int backgroundRes;
    public final int contentDescriptionRes;
    public final int textColorRes;
    private final Uri issuer;
    private final String clientId;
    private final Uri redirectUri;
    private final String scope;
    /**
     * The caller can use it to match the authorization result; the Google entry uses 100.
     */
    private final int requestCode;

    private AuthProvider(String name, Uri issuer, String clientId, Uri redirectUri, String scope, int requestCode,
                         int backgroundRes, int contentDescriptionRes, int textColorRes) {
        this.name = name;
        this.issuer = issuer;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.requestCode = requestCode;
        this.backgroundRes = backgroundRes;
        this.contentDescriptionRes = contentDescriptionRes;
        this.textColorRes = textColorRes;
    }

    /**
     * The redirect URI is this app's own scheme, its package name.
     */
    public static List<AuthProvider> getProviders(Context context) {
        // For a package named a.b this gives a.b:/oauth2redirect.
        Uri redirectUri = Uri.parse(context.getPackageName() + ":/oauth2redirect");
        // singletonList is immutable, so callers cannot add providers to the returned list.
        return Collections.singletonList(new AuthProvider("Google", Uri.parse("https://accounts.google.com"),
                "netcountable-android.apps.googleusercontent.com", redirectUri, "openid email profile", 100,
                R.drawable.idp_google_background, R.string.idp_google_content_description, R.color.idp_google_text));
    }

    public String getClientId() {
        return clientId;
    }

    public Uri getRedirectUri() {
        return redirectUri;
    }

    public String getScope() {
        return scope;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Fetches the provider's configuration from its issuer; the callback starts the authorization.
     */
    public void authorize(Activity activity, AuthorizationServiceConfiguration.RetrieveConfigurationCallback configurationCallback) {
        // Runs asynchronously; the callback gets either the configuration or an
        // AuthorizationException.
        AuthorizationServiceConfiguration.fetchFromIssuer(issuer, configurationCallback);
    }
}
