package coroutines;

/** Reports an exception no one caught. */
public final class CoroutineErrors {
    private CoroutineErrors() {
    }

    public static void handle(Object context, Throwable t) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, t);
    }
}
