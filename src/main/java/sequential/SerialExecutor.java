/*
 * Queues tasks and submits a single worker to the wrapped executor only when the state is 1; while
 * the state is anything else, new tasks just join the queue.
 */
package sequential;

import app.dispatch.DispatchRunnable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/** Runs its tasks one at a time, in order, on another executor (kind 9). */
public class SerialExecutor implements Executor {
    public static final Logger LOGGER = Logger.getLogger(SerialExecutor.class.getName());
    public final Deque<Runnable> queue = new ArrayDeque<>();
    public int state = 1;
    public long runCount;
    private final Executor executor;
    private final DispatchRunnable worker = new DispatchRunnable(this);

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            // Any state other than 1 means a worker has already been submitted, so this task waits
            // in the queue for it.
            if (state != 1) {
                return;
            }
            state = 2;
        }
        executor.execute(worker);
        synchronized (queue) {
            // Moves the state from 2 to 3, leaving it alone if something changed it while the
            // worker was being submitted.
            if (state == 2) {
                state = 3;
            }
        }
    }
}
