/*
 * Creates a new AppAuth AuthorizationService on each call. The caller owns each one, and AppAuth
 * releases it through dispose.
 */
package app.core;

import android.content.Context;

import net.openid.appauth.AuthorizationService;

public class AuthServiceFactory {

    public static AuthorizationService createAuthService(Context context) {
        return new AuthorizationService(context);
    }
}
