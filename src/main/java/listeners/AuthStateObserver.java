package listeners;

import com.google.firebase.auth.FirebaseAuth;

/** Told when the signed-in user changes (kind 7). */
public interface AuthStateObserver {
    /**
     * Receives the FirebaseAuth instance from a kind 7 dispatch.
     */
    void onAuthStateChanged(FirebaseAuth auth);
}
