/*
 * Registers a broadcast receiver, passing the flags only on API level 33 (TIRAMISU) and later; on
 * older levels the flags are dropped and the two-argument overload is used.
 */
package content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Receiver registration across API levels. */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? context.registerReceiver(receiver, filter, flags) : context.registerReceiver(receiver, filter);
    }
}
