/*
 * Gives measurement components a shared host and an init protocol. registerForInit adds to the
 * host's component count, markInitialized raises the host's initialized counter and sets the flag,
 * and checkInitialized rejects use before that. The accessors cast host to MeasurementHost and
 * return its log, prefs, utils or worker thread check.
 */
package base;

import measurement.MeasurementHost;
import measurement.MeasurementLog;
import measurement.MeasurementPrefs;
import measurement.MeasurementUtils;

/** Base of every measurement component: counts its initialization on the host and reaches the shared parts. */
public abstract class Component {
    /**
     * Typed as Object, but every method casts it to MeasurementHost, so any other value fails with
     * ClassCastException on first use.
     */
    public Object host;
    public boolean initialized;

    protected Component(MeasurementHost host) {
        this.host = host;
    }

    public void registerForInit() {
        ((MeasurementHost) host).componentCount++;
    }

    /**
     * A second call throws before touching the counter, so each component raises the host's
     * initialized count at most once.
     */
    protected void markInitialized() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        ((MeasurementHost) host).initializedCount.incrementAndGet();
        initialized = true;
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void checkOnWorkerThread() {
        ((MeasurementHost) host).worker.checkOnWorkerThread();
    }

    public MeasurementLog getLog() {
        return ((MeasurementHost) host).log;
    }

    public MeasurementPrefs getPrefs() {
        return ((MeasurementHost) host).prefs;
    }

    public MeasurementUtils getUtils() {
        return ((MeasurementHost) host).utils;
    }
}
