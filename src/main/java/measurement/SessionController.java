package measurement;

import base.Component;

import storage.TimedPreference;

/** Keeps the current session: it expires after 30 minutes without a restart. */
public class SessionController extends Component {
    public TimedPreference sessionTimer;

    public SessionController(MeasurementHost host) {
        super(host);
        sessionTimer = new TimedPreference(host.prefs, 1800000L);
        initialized = true;
    }

    public void reset() {
        getPrefs().sessionId.write(0L);
    }
}
