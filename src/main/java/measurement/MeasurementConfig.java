/*
 * Reads measurement settings from two places: the app's manifest meta-data bundle, fetched again
 * through PackageManager on each getBoolean call, and the debug.firebase.analytics.app system
 * property, read once at construction. The constructor marks the component initialized, so
 * checkInitialized passes without registerForInit.
 */
package measurement;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemProperties;

import base.Component;

/** Measurement settings: the app's manifest meta-data, the flags and the debug app property. */
public class MeasurementConfig extends Component {
    public String debugAppName = SystemProperties.get("debug.firebase.analytics.app");

    public MeasurementConfig(MeasurementHost host) {
        super(host);
        initialized = true;
    }

    public Bundle getMetadata() {
        MeasurementHost measurementHost = (MeasurementHost) host;
        try {
            return measurementHost.context.getPackageManager().getApplicationInfo(measurementHost.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            getLog().error.writeArg("Failed to load metadata: Package name not found", e);
            return null;
        }
    }

    public boolean isEnabled(String appId, ConfigFlag flag) {
        // Ignores appId and returns the flag's default cast to Boolean, so a non-boolean flag
        // throws ClassCastException.
        return (Boolean) flag.get(null);
    }

    /** The manifest's default for a consent: true GRANTED, false DENIED, absent UNINITIALIZED. */
    public ConsentStatus consentDefault(String key, boolean allowPolicy) {
        Boolean value = getBoolean(key);
        return value == null ? ConsentStatus.UNINITIALIZED : value ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
    }

    public Boolean getBoolean(String key) {
        Bundle metadata = getMetadata();
        // Missing metadata or a missing key gives null rather than false. This lets consentDefault
        // tell an absent key (UNINITIALIZED) from an explicit false (DENIED).
        return metadata != null && metadata.containsKey(key) ? metadata.getBoolean(key) : null;
    }

    public boolean isServiceSide() {
        // True only when running inside the Google Play services package itself.
        return "com.google.android.gms".equals(((MeasurementHost) host).context.getPackageName());
    }
}
