/*
 * Loads and saves the stored JWT string through SettingsStore. Both methods synchronize on the
 * class, so a load and a save never overlap. A stored string that fails to decode loads as null.
 */
package app.e2ee;

import android.content.Context;

import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;

import app.netcountable.util.SettingsStore;

public class JwtStorage {

    public static synchronized JWT loadJwt(Context context) {
        String jwtStr = SettingsStore.getJwt(context);
        if(jwtStr == null) {
            return null;
        }

        try {
            return new JWT(jwtStr);
        } catch (DecodeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void saveJwt(Context context, String jwt) {
        SettingsStore.setJwt(context, jwt);
    }
}
