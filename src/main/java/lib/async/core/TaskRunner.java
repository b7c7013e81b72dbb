/*
 * DEFAULT is a shared instance with no state; a thrown Exception reaches the ErrorHandler on the
 * same background thread that ran the task, so any UI work in the handler must be posted to the
 * main thread.
 */
package lib.async.core;

import app.netcountable.util.NetCountableUtils;

/**
 * Runs tasks off the main thread; a task's failure goes to its error handler on that thread.
 */
public class TaskRunner {
    public static final TaskRunner DEFAULT = new TaskRunner();

    public interface Task {
        void run() throws Exception;
    }

    public interface ErrorHandler {
        void onError(Exception e);
    }

    public void runInBackground(final Task task, final ErrorHandler onError) {
        NetCountableUtils.runInBackground(() -> {
            try {
                task.run();
            } catch (Exception e) {
                onError.onError(e);
            }
        });
    }
}
