/*
 * Hands out a Google Sign-In client obtained for the given context; callers drive the sign-in
 * through it.
 */
package app.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class GoogleSignInHelper {

    public static GoogleSignInClient createSignInClient(Context context) {
        return GoogleSignIn.getClient(context);
    }
}
