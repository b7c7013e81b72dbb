// Stand-in for AppAuth's service: the identity stand-in's screen as the provider's page, its users as the token endpoint.
package net.openid.appauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsIntent;

import stubs.identity.Identity;
import stubs.identity.IdentitySignInActivity;

public class AuthorizationService {
    private final Context context;
    private ServiceConnection tabsConnection;

    /** Binds a browser's Custom Tabs service, when one is installed, until dispose. */
    public AuthorizationService(Context context) {
        this.context = context;
        ResolveInfo tabs = context.getPackageManager().resolveService(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
        if (tabs != null) {
            tabsConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                public void onServiceDisconnected(ComponentName name) {
                }
            };
            context.bindService(new Intent().setClassName(tabs.serviceInfo.packageName, tabs.serviceInfo.name), tabsConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Later calls still work here; AppAuth's other methods throw once the service is disposed.
     */
    public void dispose() {
        if (tabsConnection != null) {
            context.unbindService(tabsConnection);
            tabsConnection = null;
        }
    }

    /** A builder of the intent that would open the provider's page in a browser tab. */
    public CustomTabsIntent.Builder createCustomTabsIntentBuilder(Uri... possibleUris) {
        return new CustomTabsIntent.Builder();
    }

    /** Opens the sign-in screen, which sends completedIntent with the response once a user signs in. */
    public void performAuthorizationRequest(AuthorizationRequest request, PendingIntent completedIntent, CustomTabsIntent customTabsIntent) {
        // The request and Custom Tabs intent are ignored; AppAuth opens the request's URL in a
        // browser tab.
        Intent intent = new Intent(context, IdentitySignInActivity.class).putExtra(IdentitySignInActivity.EXTRA_COMPLETION, completedIntent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Issues tokens for the user that the code or refresh token names; the refresh token is the email. */
    public void performTokenRequest(TokenRequest request, TokenResponseCallback callback) {
        // Answered at once on the calling thread; AppAuth makes an HTTP call and answers later.
        Identity.User user = Identity.find(request.authorizationCode != null ? request.authorizationCode : request.refreshToken);
        if (user == null) {
            callback.onTokenRequestCompleted(null, new AuthorizationException("invalid_grant"));
            return;
        }
        String idToken = Identity.idToken(user);
        long expiresAt = Long.parseLong(Identity.claim(idToken, "exp")) * 1000;
        callback.onTokenRequestCompleted(new TokenResponse(idToken, idToken, user.email, expiresAt), null);
    }

    public interface TokenResponseCallback {
        void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex);
    }
}
