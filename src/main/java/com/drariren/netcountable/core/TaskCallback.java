/*
 * Subclasses must implement doInBackground; onPostExecute does nothing unless overridden, so jobs
 * without a result need not override it.
 */
package com.drariren.netcountable.core;

import android.content.Context;

/**
 * One job for AsyncTaskRunner: doInBackground runs off the main thread with the application
 * context, and its result is handed to onPostExecute on the main thread.
 */
public abstract class TaskCallback<I, O> {
    public abstract O doInBackground(Context applicationContext, I input);

    public void onPostExecute(O result) {
    }
}
