package core;

/** Why a sign-in step failed. */
public class AuthFailure extends Exception {
    /**
     * The message is the failure's reason, as getMessage returns it.
     */
    public AuthFailure(String message) {
        super(message);
    }
}
