/*
 * A network callback that copies the default network's state into the watcher's connected flag:
 * true when a network becomes available, false when one is lost.
 */
package netstate;

import android.net.ConnectivityManager;
import android.net.Network;
import network.ConnectivityWatcher;

/** Records network availability in its watcher. */
public class StateCallback extends ConnectivityManager.NetworkCallback {
    private final ConnectivityWatcher watcher;

    public StateCallback(ConnectivityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onAvailable(Network network) {
        watcher.connected = true;
    }

    @Override
    public void onLost(Network network) {
        watcher.connected = false;
    }
}
