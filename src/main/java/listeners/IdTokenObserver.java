package listeners;

import com.google.firebase.auth.FirebaseAuth;

/** Told when the user's id token changes (kind 6). */
public interface IdTokenObserver {
    /**
     * Receives the FirebaseAuth instance from a kind 6 dispatch.
     */
    void onIdTokenChanged(FirebaseAuth auth);
}
