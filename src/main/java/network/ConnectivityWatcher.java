/*
 * Keeps a volatile connected flag current from two sources, a default-network callback and a
 * connectivity broadcast receiver. Both write the same field, so the latest event from either
 * wins. register installs both listeners and returns one Runnable that runs both dispatch
 * runnables built over them, the callback's first.
 */
package network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import app.dispatch.DispatchRunnable;
import content.ContextHelper;
import netstate.StateCallback;
import receivers.ConnectivityReceiver;

/** Tracks whether the device is connected. */
public class ConnectivityWatcher {
    public final Context context;
    public final ConnectivityManager connectivityManager;
    /**
     * Starts false and changes only when a listener reports. Volatile, so reads on other threads
     * see writes made on callback threads.
     */
    public volatile boolean connected;

    public ConnectivityWatcher(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Runnable register() {
        StateCallback callback = new StateCallback(this);
        ConnectivityReceiver receiver = new ConnectivityReceiver(this);
        connectivityManager.registerDefaultNetworkCallback(callback);
        ContextHelper.registerReceiver(context, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        Runnable unregisterCallback = new DispatchRunnable(27, callback, this);
        Runnable unregisterReceiver = new DispatchRunnable(28, receiver, this);
        return () -> {
            unregisterCallback.run();
            unregisterReceiver.run();
        };
    }
}
