package app.dispatch;

/** Takes a value (kind 1). */
public interface ValueSink {
    /**
     * Receives the value handed over by a kind 1 dispatch.
     */
    void accept(Object value);
}
