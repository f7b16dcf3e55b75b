package auth;

/** The signed-in user and its current id token. */
public class AuthUser {
    public String uid;
    /**
     * Starts null; a token refresh for this user fills it in.
     */
    public String idToken;
}
