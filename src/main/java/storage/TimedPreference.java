package storage;

import measurement.LongPreference;
import measurement.MeasurementPrefs;

/** A time window of a fixed period whose start is kept in the measurement preferences. */
public class TimedPreference {
    private final LongPreference start;
    private final long period;

    public TimedPreference(MeasurementPrefs prefs, long period) {
        this.start = new LongPreference(prefs, "window_start_" + period);
        this.period = period;
    }

    public void restart() {
        start.write(System.currentTimeMillis());
    }

    public boolean isExpired(long now) {
        return now - start.read() > period;
    }
}
