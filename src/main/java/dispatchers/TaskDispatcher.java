/*
 * Hands each block to the executor given at construction. The context argument is ignored, so
 * where and when the block runs depends only on that executor.
 */
package dispatchers;

import java.util.concurrent.Executor;

/** Runs blocks on its executor. */
public class TaskDispatcher {
    private final Executor executor;

    public TaskDispatcher(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(Object context, Runnable block) {
        executor.execute(block);
    }
}
