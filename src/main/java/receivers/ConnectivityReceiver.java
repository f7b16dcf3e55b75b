/*
 * A broadcast receiver that sets its watcher's connected flag from each connectivity broadcast.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import network.ConnectivityWatcher;

/** Records connectivity broadcasts in its watcher. */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final ConnectivityWatcher watcher;

    public ConnectivityReceiver(ConnectivityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing EXTRA_NO_CONNECTIVITY extra defaults to false, which marks the watcher
        // connected; only a true extra marks it disconnected.
        watcher.connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    }
}
