package measurement;

import android.content.ComponentName;
import app.dispatch.DispatchRunnable;

/** Hears the service connection drop and has the client reconnect on its worker. */
public class ServiceConnectionHandler {
    public ServiceClient client;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = client;
    }

    /**
     * The reconnect runs on the worker as kind 24, carrying the component name.
     */
    public void onServiceDisconnected(ComponentName name) {
        ((MeasurementHost) client.host).worker.post(new DispatchRunnable(24, name, this));
    }
}
