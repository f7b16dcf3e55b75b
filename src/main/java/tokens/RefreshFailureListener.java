package tokens;

import app.dispatch.DispatchRunnable;
import com.google.android.gms.tasks.OnFailureListener;

/** Kind 3 (the only one): a token refresh failed; logs it and retries after the backoff. */
public class RefreshFailureListener implements OnFailureListener {
    private final Object owner;

    public RefreshFailureListener(Object owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        TokenRefresher refresher = (TokenRefresher) ((DispatchRunnable) owner).owner;
        TokenRefresher.LOG.debug("Failed to refresh token; retrying after backoff: " + e.getMessage());
        refresher.retryAfterBackoff();
    }
}
