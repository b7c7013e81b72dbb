// Stand-in for AppAuth's provider configuration; discoveryDoc is its discovery document.
package net.openid.appauth;

import android.net.Uri;

import com.google.gson.JsonObject;

public class AuthorizationServiceConfiguration {
    public final JsonObject discoveryDoc;

    private AuthorizationServiceConfiguration(JsonObject discoveryDoc) {
        this.discoveryDoc = discoveryDoc;
    }

    /** The provider's configuration; the identity stand-in serves every issuer, so this never fails. */
    public static void fetchFromIssuer(Uri issuer, RetrieveConfigurationCallback callback) {
        JsonObject document = new JsonObject();
        document.addProperty("issuer", issuer.toString());
        // Endpoints are made as issuer/authorize and issuer/token; AppAuth takes them from the
        // provider's discovery document.
        document.addProperty("authorization_endpoint", issuer.buildUpon().appendPath("authorize").toString());
        document.addProperty("token_endpoint", issuer.buildUpon().appendPath("token").toString());
        callback.onFetchConfigurationCompleted(new AuthorizationServiceConfiguration(document), null);
    }

    public interface RetrieveConfigurationCallback {
        void onFetchConfigurationCompleted(AuthorizationServiceConfiguration configuration, AuthorizationException ex);
    }
}
