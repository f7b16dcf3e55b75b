package coroutines;

/** A suspended call that can go on. */
public interface Resumable {
    /**
     * Called with the Outcome or Signal itself from a kind 3 or 4 dispatch.
     */
    void resume(Object result);
}
