/*
 * Caps how many tasks are in flight. execute dispatches a task at once while fewer than
 * parallelism are running and otherwise parks it in a FIFO queue. nextTask hands out the next
 * parked task, or frees a slot when none is left.
 */
package scheduling;

import app.dispatch.DispatchRunnable;
import dispatchers.TaskDispatcher;
import java.util.ArrayDeque;
import java.util.Deque;

/** Runs tasks through a dispatcher with at most {@code parallelism} workers (kind 10) at once. */
public class LimitedQueue {
    public final TaskDispatcher dispatcher;
    private final int parallelism;
    private final Deque<Runnable> queue = new ArrayDeque<>();
    private int running;

    public LimitedQueue(TaskDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    public void execute(Runnable task) {
        synchronized (this) {
            // With parallelism 2 and two running, a third task waits in the queue; with
            // parallelism 0, every task waits.
            if (running >= parallelism) {
                queue.add(task);
                return;
            }
            running++;
        }
        dispatcher.dispatch(this, new DispatchRunnable(10, task, this));
    }

    public synchronized Runnable nextTask() {
        Runnable next = queue.poll();
        if (next == null) {
            running--;
        }
        return next;
    }
}
