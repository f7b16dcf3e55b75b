package loading;

import app.dispatch.DispatchRunnable;
import arch.TaskRunner;
import java.util.concurrent.atomic.AtomicBoolean;
import support.TaskLoader;

/** One load: runs the loader's work, then delivers the result on the main thread (kind 11). */
public class LoadTask implements Runnable {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final TaskLoader loader;
    public int status = 1;

    public LoadTask(TaskLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        status = 2;
        Object result = loader.loadInBackground();
        TaskRunner.getInstance().postToMainThread(new DispatchRunnable(11, result, this));
    }
}
