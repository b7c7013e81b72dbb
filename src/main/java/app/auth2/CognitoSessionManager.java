/*
 * setLogin, headFile and downloadFile read the static fields directly, so initialize must run
 * before any of them. applyCognitoLogin initializes on demand, and setGoogleLogin skips the update
 * while there is no session. setGoogleLoginToken and setAuth0Login do neither of these. Every
 * login change goes both to the live provider and to preferences, so the two stay in step.
 */
package app.auth2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.drariren.netcountable.communicator.aws.model.AccountCreationRequestModel;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.netcountable.util.AccountNameStore;
import app.netcountable.util.NetCountableUtils;

/**
 * The Cognito session of this device: one credentials provider whose logins map holds the id
 * token of each sign-in provider, shared by BackendCommunicator and the S3 client of the image
 * model. The logins are kept in SharedPreferences, so initialize restores them after a restart.
 */
public class CognitoSessionManager {
    private static final String logTag = "CognitoSessionManager";
    private static final String IDENTITY_POOL_ID = "us-west-2:netcountable-identity-pool";
    private static final String REGION = "us-west-2";
    public static final String COGNITO_LOGIN = "cognito-idp.us-west-2.amazonaws.com/us-west-2_netcountable";
    private static final String GOOGLE_LOGIN = "accounts.google.com";
    private static final String AUTH0_LOGIN = "netcountable.auth0.com";
    private static final String MODEL_BUCKET = "netcountable-image-model";
    /**
     * Name of the preferences file. Each key in it is a login provider and each value is that
     * provider's latest id token.
     */
    private static final String PREFS = "cognito_logins";

    /**
     * These three are replaced together on every initialize call, and BackendCommunicator is
     * handed the new provider each time.
     */
    private static SharedPreferences logins;
    private static CognitoCachingCredentialsProvider credentialsProvider;
    private static AmazonS3Client s3Client;

    /**
     * Builds the credentials provider with the stored logins and hands it to BackendCommunicator.
     * Calling again builds them anew.
     */
    public static synchronized void initialize(Context context) {
        // Using the application context means these statics never hold on to the calling activity.
        Context appContext = context.getApplicationContext();
        logins = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        credentialsProvider = new CognitoCachingCredentialsProvider(appContext, IDENTITY_POOL_ID, REGION);
        Map<String, String> stored = new HashMap<>();
        // setLogin stores every value as a string; String.valueOf also turns any other stored type
        // into text rather than failing.
        for (Map.Entry<String, ?> login : logins.getAll().entrySet()) {
            stored.put(login.getKey(), String.valueOf(login.getValue()));
        }
        credentialsProvider.setLogins(stored);
        // The S3 client is built on the same provider, so the logins set here also back the model
        // bucket requests.
        s3Client = new AmazonS3Client(credentialsProvider);
        BackendCommunicator.init(credentialsProvider);
    }

    /**
     * Copies the current logins before adding one, so the tokens of other providers stay. A second
     * token for the same provider replaces the first. The token is also written to preferences
     * with apply, which saves asynchronously, so a later initialize restores it.
     */
    private static synchronized void setLogin(String provider, String idToken) {
        Map<String, String> current = new HashMap<>(credentialsProvider.getLogins());
        current.put(provider, idToken);
        credentialsProvider.setLogins(current);
        logins.edit().putString(provider, idToken).apply();
    }

    public static void setGoogleLoginToken(String idToken) {
        setLogin(GOOGLE_LOGIN, idToken);
    }

    /**
     * The account's id token joins the logins of the session, once there is one.
     */
    public static void setGoogleLogin(GoogleSignInAccount account) {
        if (credentialsProvider != null) {
            setGoogleLoginToken(account.getIdToken());
        }
    }

    public static void setAuth0Login(String idToken) {
        setLogin(AUTH0_LOGIN, idToken);
    }

    /**
     * The id token of the Cognito user pool (Amplify sign-in); initializes the session first when
     * nothing has yet.
     */
    public static void applyCognitoLogin(Context context, String idToken) {
        // Without this, setLogin would reach a provider that has not been built yet.
        if (credentialsProvider == null) {
            initialize(context);
        }
        setLogin(COGNITO_LOGIN, idToken);
    }

    public static boolean hasLogins() {
        // False before initialize, and false when no login was stored or set. A restored token
        // counts even if it has expired, because only the map's size is checked.
        return credentialsProvider != null && !credentialsProvider.getLogins().isEmpty();
    }

    public static String getIdentityId() {
        // Null until initialize has run.
        return credentialsProvider == null ? null : credentialsProvider.getIdentityId();
    }

    /**
     * Signs this device in with the Amplify id token and creates the account of that email on the
     * backend, off the main thread; then runs onSuccess or onFailure on the main thread.
     */
    public static void createAccount(Context context, String email, String idToken, Runnable onSuccess, Runnable onFailure) {
        // The flag is stored before any network work, so it stays set even if the backend call
        // later fails.
        AccountNameStore.setAmplifyEnabled(context, true);
        applyCognitoLogin(context, idToken);

        final AccountCreationRequestModel request = new AccountCreationRequestModel();
        request.setEmail(email);
        // The same id token goes both into the Cognito logins and into the request body.
        request.setTokenId(idToken);

        NetCountableUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A null reply from BackendCommunicator.createAccount counts as failure, and any
                // non-null reply counts as success.
                boolean created = BackendCommunicator.createAccount(request) != null;
                Log.d(logTag, "createAccount " + (created ? "succeeded" : "failed"));
                // Exactly one of the two callbacks runs. It is posted to the main thread, so it
                // may touch views.
                NetCountableUtils.runOnMainThread(created ? onSuccess : onFailure);
            }
        });
    }

    /**
     * The headers of a stored file of the image model bucket, e.g. its Last-Modified.
     */
    public static ObjectMetadata headFile(String key) {
        // Sends a HEAD request for the key, so only the headers come back and the file itself is
        // not downloaded.
        return s3Client.getObjectMetadata(MODEL_BUCKET, key);
    }

    public static void downloadFile(File file, String key) {
        // Writes the object's content into the given file.
        s3Client.getObject(new GetObjectRequest(MODEL_BUCKET, key), file);
    }
}
