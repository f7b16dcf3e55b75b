package flows;

/** A value a flow emits (kind 4). */
public class Signal {
    /**
     * Passed whole to the Resumable in a kind 4 dispatch, not unwrapped.
     */
    public final Object value;

    public Signal(Object value) {
        this.value = value;
    }
}
