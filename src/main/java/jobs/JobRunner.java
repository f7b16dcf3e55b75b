package jobs;

import android.app.Service;

/** Carries the job service to the task that finishes its job. */
public class JobRunner {
    /**
     * Held as Object, though the constructor only ever stores a Service.
     */
    public Object service;

    public JobRunner(Service service) {
        this.service = service;
    }
}
