package auth;

import core.AuthFailure;

/** Told when a verification failed (kind 5). */
public interface VerificationCallbacks {
    /**
     * Receives the failure passed with a kind 5 dispatch.
     */
    void onVerificationFailed(AuthFailure failure);
}
