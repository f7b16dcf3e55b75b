/*
 * Carries a client, app metadata, a Bundle and a kind. When run with kind 11 it asks the client to
 * send the bundle as default event parameters through its service; any other kind does nothing.
 */
package app.dispatch;

import android.os.Bundle;
import measurement.AppMetadata;
import measurement.ServiceClient;

/** A bundle for the client's service; kind 11 sends the default event parameters. */
public class BundleTask implements Runnable {
    public final ServiceClient client;
    public final AppMetadata app;
    public final Bundle bundle;
    public final int kind;

    public BundleTask(ServiceClient client, AppMetadata app, Bundle bundle, int kind) {
        this.client = client;
        this.app = app;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The send goes through ServiceClient.send, which logs and drops the call when no service
        // is connected.
        if (kind == 11) {
            client.send("send default event parameters", () -> client.service.setDefaultEventParameters(bundle, app));
        }
    }
}
