/*
 * Reacts to two measurement broadcasts. The triggers action starts a kind 0 BackgroundTask on a
 * new thread to fetch trigger URIs for the host's frontend. The batches action asks the host's job
 * scheduler to schedule an upload after the configured delay.
 */
package measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears that trigger URIs or upload batches are available. */
public class AppReceiver extends BroadcastReceiver {
    private final MeasurementHost host;

    public AppReceiver(MeasurementHost host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left of equals, so an intent with a null or any other action is
        // ignored.
        if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE".equals(intent.getAction())) {
            BackgroundTask fetch = new BackgroundTask(0);
            fetch.frontend = host.frontend;
            new Thread(fetch).start();
        } else if ("com.google.android.gms.measurement.BATCHES_AVAILABLE".equals(intent.getAction())) {
            host.getJobScheduler().scheduleUpload((Long) Flags.UPLOAD_DELAY.get(null));
        }
    }
}
