/*
 * Turns asynchronous AuthManager calls into blocking ones. Each method creates a one-count latch,
 * starts the call with a callback that counts it down on success or error, and then waits. The
 * calling thread stays blocked until a callback fires and waits forever if none does. The
 * callbacks read the shared latch field when they fire, so one instance should run one call at a
 * time.
 */
package app.auth2;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import auth.TokenInfo;

public class SyncRunner {
    private final Context context;
    private final String authType;

    private CountDownLatch latch;

    public SyncRunner(Context context)
    {
        this.context = context;
        // The auth type is read once at construction; the second constructor takes it from the
        // caller instead.
        this.authType = AuthManager.getAuthType(context);
    }

    public SyncRunner(Context context, String authType)
    {
        this.context = context;
        this.authType = authType;
    }

    public void waitForRegistration()
        throws InterruptedException
    {
        // A fresh latch is needed for each call because a counted-down latch cannot be reset.
        latch = new CountDownLatch(1);

        AuthManager authManager = new AuthManager<>(context);

        TaskCallback<Void, Void> callback = new TaskCallback<Void, Void>() {
            @Override
            public void setException(Exception e) {
                // An error also ends the wait and its exception is dropped, so waitForRegistration
                // returns normally either way.
                latch.countDown();
            }

            @Override
            public Void executeInBackground(Context unused, Void unused2) {
                latch.countDown();

                return null;
            }
        };

        authManager.callWithoutResult(null, callback);

        // blocks until one of the callbacks counts down the latch
        latch.await();
    }

    public TokenInfo fetchTokenInfo()
            throws InterruptedException
    {
        latch = new CountDownLatch(1);

        final TokenInfo tokenInfo = new TokenInfo();

        AuthManager<?, ?> authManager = new AuthManager<>(context);

        authManager.fetchToken(context, new CallbackHandler() {
            @Override
            public void onError(Exception ex) {
                // On error only exception is filled in; issuer, token and expiresAt are left
                // unset, so callers should check exception first.
                tokenInfo.exception = ex;
                latch.countDown();
            }

            @Override
            public void onSuccess(String issuer, String token, long expiresAt) {
                tokenInfo.issuer = issuer;
                tokenInfo.token = token;
                tokenInfo.expiresAt = expiresAt;

                latch.countDown();
            }
        });

        // blocks until one of the callbacks counts down the latch
        latch.await();

        return tokenInfo;
    }
}
