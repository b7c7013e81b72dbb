/*
 * Base for a callback around one background call. Subclasses supply executeInBackground and may
 * override the hooks. The hooks do nothing by default, except onError, which hands the exception
 * to setException to be logged.
 */
package app.auth2;

import android.content.Context;
import android.util.Log;

/**
 * The callback of one authenticated call made through AuthManager. performCall runs the call
 * (executeInBackground) once a fresh token is at hand; its result goes to onResponse on that
 * thread, and, for the async calls, to onResult on the main thread. An error goes to onError
 * instead, and the call does not run.
 */
public abstract class TaskCallback<Request, Response> {

    public abstract Response executeInBackground(Context context, Request request);

    /**
     * Here performCall only forwards to executeInBackground; a subclass can override it to wrap
     * the call.
     */
    public Response performCall(Context context, Request request) {
        return executeInBackground(context, request);
    }

    public void onResponse(Response response) {
    }

    public void onResult(Response result) {
    }

    public void onError(Exception e) {
        setException(e);
    }

    public void setException(Exception e) {
        Log.e("TaskCallback", "authenticated call failed", e);
    }
}
