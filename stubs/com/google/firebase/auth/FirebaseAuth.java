// Stand-in for Firebase Auth's FirebaseAuth: the sign-in service, not rebuilt here.
package com.google.firebase.auth;

import auth.AuthUser;
import com.google.android.gms.tasks.Task;
import core.AppHandle;
import core.AuthFailure;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One per app: the signed-in user and the refresh of its token. */
public class FirebaseAuth {
    private static final Map<AppHandle, FirebaseAuth> INSTANCES = new HashMap<>();
    public AuthUser currentUser;

    public static synchronized FirebaseAuth getInstance(AppHandle app) {
        return INSTANCES.computeIfAbsent(app, key -> new FirebaseAuth());
    }

    public Task getAccessToken(AuthUser user, boolean forceRefresh) {
        if (user.uid == null) {
            return new Task(null, new AuthFailure("User has no uid"));
        }
        if (forceRefresh || user.idToken == null) {
            // A random UUID is used here, not a server-issued ID token as in Firebase Auth.
            user.idToken = UUID.randomUUID().toString();
        }
        return new Task(user.idToken, null);
    }
}
