package measurement;

/** A trigger URI to register, with its source and time. */
public class TriggerUri {
    public String uri;
    public int sourceId;
    public long timestamp;

    public TriggerUri(String uri, int sourceId, long timestamp) {
        this.uri = uri;
        this.sourceId = sourceId;
        this.timestamp = timestamp;
    }
}
