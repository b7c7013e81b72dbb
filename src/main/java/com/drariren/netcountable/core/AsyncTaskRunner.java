/*
 * Holds only the application context, so a runner built from an Activity never keeps that
 * Activity; execute is the input-less form of executeWithInput.
 */
package com.drariren.netcountable.core;

import android.content.Context;

import app.netcountable.util.NetCountableUtils;

/**
 * Runs a TaskCallback: its work off the main thread with the application context of the given
 * context, then its result on the main thread.
 */
public class AsyncTaskRunner<C extends Context> {
    private final Context applicationContext;

    public AsyncTaskRunner(C context) {
        // The application context outlives any activity passed in, and it is the context
        // doInBackground receives.
        this.applicationContext = context.getApplicationContext();
    }

    public <O> void execute(TaskCallback<Void, O> callback) {
        executeWithInput(null, callback);
    }

    public <I, O> void executeWithInput(final I input, final TaskCallback<I, O> callback) {
        NetCountableUtils.runInBackground(() -> {
            // An exception thrown here is not caught, so onPostExecute never runs for that task.
            final O result = callback.doInBackground(applicationContext, input);
            NetCountableUtils.runOnMainThread(() -> callback.onPostExecute(result));
        });
    }
}
