/*
 * Handles a failed token refresh by logging the failure message and asking the owning
 * TokenRefresher to retry after its doubled backoff.
 */
package tokens;

import app.dispatch.DispatchRunnable;
import com.google.android.gms.tasks.OnFailureListener;

/** A token refresh failed: logs it and retries after the backoff. */
public class RefreshFailureListener implements OnFailureListener {
    private final Object refreshTask;

    public RefreshFailureListener(Object refreshTask, int kind) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void onFailure(Exception e) {
        // refreshTask must be a DispatchRunnable whose owner is a TokenRefresher; otherwise these
        // casts throw ClassCastException.
        TokenRefresher refresher = (TokenRefresher) ((DispatchRunnable) refreshTask).owner;
        TokenRefresher.LOG.debug("Failed to refresh token; retrying after backoff: " + e.getMessage());
        refresher.retryAfterBackoff();
    }
}
