package coroutines;

/** The outcome a suspended call resumes with (kind 3). */
public class Outcome {
    /**
     * Handed on as is to the resumed call; may be null.
     */
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}
