// Stand-in for the AWS Cognito caching credentials provider: the identity id outlives the process, kept
// in SharedPreferences.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Only the identity id is kept here; the real provider also caches the AWS credentials.
 */
public class CognitoCachingCredentialsProvider extends CognitoCredentialsProvider {
    private final SharedPreferences preferences;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, String region) {
        super(identityPoolId, region);
        preferences = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE);
        super.setIdentityId(preferences.getString("identityId", null));
    }

    @Override
    protected void setIdentityId(String identityId) {
        super.setIdentityId(identityId);
        preferences.edit().putString("identityId", identityId).apply();
    }
}
