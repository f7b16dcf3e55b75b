package tokens;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.dispatch.DispatchRunnable;

/** Refreshes an app's token on the main thread (kind 8), retrying with a doubling backoff. */
public class TokenRefresher {
    public static final Logger LOG = new Logger();
    public final String appName;
    public long backoffMillis = 30_000L;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TokenRefresher(String appName) {
        this.appName = appName;
    }

    public void refresh() {
        handler.post(new DispatchRunnable(this, appName));
    }

    public void retryAfterBackoff() {
        backoffMillis *= 2;
        handler.postDelayed(new DispatchRunnable(this, appName), backoffMillis);
    }

    /** Writes debug lines under the tag "TokenRefresher". */
    public static final class Logger {
        public void debug(String message) {
            Log.d("TokenRefresher", message);
        }
    }
}
