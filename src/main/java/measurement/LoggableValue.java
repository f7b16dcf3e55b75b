package measurement;

/** An app id wrapped for the log. */
public class LoggableValue {
    private final String value;

    public LoggableValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
