/*
 * Stamps the tamper type onto the request and posts it on the shared background pool. A failed
 * post is only logged, and it is not retried.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.drariren.netcountable.communicator.aws.tamper.model.TamperDetectedRequest;

import app.auth2.BackendCommunicator;
import app.netcountable.util.NetCountableUtils;

/**
 * Reports a tamper event of this device to the backend, off the main thread.
 */
public class TamperDetectionManager {

    public static void reportTamper(final Context context, int type, final TamperDetectedRequest request) {
        // The type is set on the caller's own request object before the task is queued, so the
        // caller sees the change too.
        request.setTamperType(type);
        NetCountableUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A null reply means the report did not go through.
                if (BackendCommunicator.postTamper(context, request) == null) {
                    Log.e("TamperDetectionManager", "tamper report not sent");
                }
            }
        });
    }
}
