package measurement;

/** A long kept in the measurement preferences under one key. */
public class LongPreference {
    private final MeasurementPrefs prefs;
    private final String key;

    public LongPreference(MeasurementPrefs prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public long read() {
        return prefs.getPreferences().getLong(key, 0L);
    }

    public void write(long value) {
        prefs.getPreferences().edit().putLong(key, value).apply();
    }
}
