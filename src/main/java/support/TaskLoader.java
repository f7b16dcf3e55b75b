/*
 * Runs the active load task on the given executor, except while a cancelled task is still
 * finishing. Subclasses supply the work in loadInBackground, and the result goes to liveData.
 */
package support;

import androidx.lifecycle.LiveData;
import java.util.concurrent.Executor;
import loading.LoadTask;

/** Loads data in the background and hands the result to its LiveData. */
public abstract class TaskLoader {
    public LoadTask activeTask;
    public LoadTask cancellingTask;
    public boolean abandoned;
    public LiveData liveData;
    private final Executor executor;

    protected TaskLoader(Executor executor) {
        this.executor = executor;
    }

    public abstract Object loadInBackground();

    public void executePendingTask() {
        // While a task is being cancelled, the new one waits; cancelledLoadStartsThePendingOne
        // expects it to start once the cancelled task reports back.
        if (cancellingTask == null && activeTask != null) {
            executor.execute(activeTask);
        }
    }
}
