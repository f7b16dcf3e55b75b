package measurement;

import base.Component;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one background thread that measurement work runs on; a failing task is logged and the thread goes on. */
public class Worker extends Component {
    private volatile Thread thread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> thread = new Thread(task, "Measurement Worker"));

    public Worker(MeasurementHost host) {
        super(host);
        initialized = true;
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void post(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                getLog().error.writeArg("Task exception on worker thread", e);
            }
        });
    }
}
