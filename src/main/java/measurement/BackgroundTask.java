package measurement;

import app.dispatch.DispatchRunnable;

import gms.ServiceAccess;

/** Work done off the worker; kind 0 fetches trigger URIs from the service and queues them with kind 18. */
public class BackgroundTask implements Runnable {
    private final int kind;
    public Frontend frontend;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            MeasurementHost host = (MeasurementHost) frontend.host;
            host.worker.post(new DispatchRunnable(18, frontend, ServiceAccess.serviceClientOf(host).fetchTriggerUris()));
        }
    }
}
