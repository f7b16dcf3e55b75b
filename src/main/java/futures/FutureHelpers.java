/*
 * toStringHelper starts a class-name ValueHolder for an object. getDone reads a future that must
 * already be complete and rejects an unfinished one with IllegalStateException.
 */
package futures;

import common.ValueHolder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Future and toString helpers. */
public final class FutureHelpers {
    private FutureHelpers() {
    }

    public static ValueHolder toStringHelper(Object self) {
        return new ValueHolder(self.getClass().getSimpleName());
    }

    public static Object getDone(Future<?> future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            // get is retried after each interruption because a done future returns without
            // blocking. The interrupt flag is restored in finally so the caller still sees it.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
