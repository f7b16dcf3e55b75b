/*
 * Keeps measurement state in the app's SharedPreferences behind getPreferences, which checks the
 * thread and initialization on every read or write. The typed wrappers (LongPreference,
 * ValueHolder, and the inner BundlePreference and BooleanPreference) each go through it with their
 * own key. It also reads consent, default event parameters kept as JSON, and the trigger indexes
 * written by CallbackAdapter.markSuccess. Separately, it exposes the default SharedPreferences,
 * where the TCF keys live.
 */
package measurement;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import base.Component;

import common.ValueHolder;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import storage.TimedPreference;

/** What measurement keeps in the app's SharedPreferences. */
public class MeasurementPrefs extends Component {
    public SharedPreferences preferences;
    public boolean hasBeenOpened;
    public TimedPreference healthMonitor;
    /**
     * Passing this from field initializers is fine here, because LongPreference only stores the
     * reference and reads nothing until it is used.
     */
    public LongPreference firstOpen = new LongPreference(this, "first_open_time");
    public LongPreference sessionId = new LongPreference(this, "session_id");
    public ValueHolder appInstanceId = new ValueHolder(this, "app_instance_id");
    public ValueHolder rolloutState = new ValueHolder(this, "remote_config_rollouts");
    public ValueHolder personalizedAdsSetting = new ValueHolder(this, "personalized_ads");
    public ValueHolder triggerState = new ValueHolder(this, "sgtm_trigger_state");
    public BundlePreference defaultParams = new BundlePreference();
    public BooleanPreference startCompleted = new BooleanPreference();

    public MeasurementPrefs(MeasurementHost host) {
        super(host);
    }

    public SharedPreferences getPreferences() {
        checkOnWorkerThread();
        checkInitialized();
        return preferences;
    }

    /** The shared preferences that consent tools write their IABTCF_ keys to. */
    public SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(((MeasurementHost) host).context);
    }

    public ConsentState getConsent() {
        // When nothing is stored, consent reads as source 100 with empty text.
        return ConsentState.fromString(getPreferences().getInt("consent_source", 100), getPreferences().getString("consent_settings", ""));
    }

    public void setDeferredCollection(boolean deferred) {
        getPreferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    /** The timestamp of the last trigger registered for each source. */
    public SparseArray<Long> getTriggerIndexes() {
        SparseArray<Long> indexes = new SparseArray<>();
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            if (entry.getKey().startsWith("trigger_index_")) {
                // substring(14) drops the 14-character "trigger_index_" prefix, so
                // "trigger_index_7" becomes source 7. A non-numeric suffix throws
                // NumberFormatException. The Long cast matches the putLong in markSuccess.
                indexes.put(Integer.parseInt(entry.getKey().substring(14)), (Long) entry.getValue());
            }
        }
        return indexes;
    }

    public boolean isSessionExpired(long now) {
        // This goes through getSession, so it throws while the session controller is missing or
        // uninitialized.
        return ((MeasurementHost) host).getSession().sessionTimer.isExpired(now);
    }

    /** The default event parameters, kept as JSON. */
    public class BundlePreference {
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            try {
                // A missing key reads as "{}", which gives an empty bundle. Each value is put as a
                // string, so a stored number comes back as text. Malformed JSON is logged and
                // yields an empty bundle.
                JSONObject json = new JSONObject(getPreferences().getString("default_event_parameters", "{}"));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    bundle.putString(key, json.getString(key));
                }
            } catch (JSONException e) {
                getLog().error.writeArg("Error loading default event parameters", e);
            }
            return bundle;
        }
    }

    /** Whether start-up has run to its end once. */
    public class BooleanPreference {
        public void update(boolean value) {
            // The value lives under the single key start_completed and is written asynchronously
            // by apply.
            getPreferences().edit().putBoolean("start_completed", value).apply();
        }
    }
}
