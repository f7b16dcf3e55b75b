/*
 * Holds one process-wide instance whose Handler is bound to the main Looper, so postToMainThread
 * queues a Runnable to run later on the main thread from whatever thread calls it.
 */
package arch;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
