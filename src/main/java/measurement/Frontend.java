/*
 * The app-facing side of measurement, working through the host's worker and the measurement
 * preferences. Trigger URIs wait in a queue and are registered one at a time through
 * MeasurementManagerFutures. The registeringTriggers and triggerBackoff fields are shared with
 * CallbackAdapter, which on failure clears the flag, doubles the backoff and requeues the trigger.
 * Consent from TCF data or other callers is stored only when its source has precedence, user
 * properties go to the service client, and enabling measurement restarts the session timer.
 */
package measurement;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.privacysandbox.ads.adservices.java.measurement.MeasurementManagerFutures;

import app.dispatch.DispatchRunnable;

import base.Component;

import callbacks.CallbackAdapter;

import concurrent.PendingResult;

import gms.ServiceAccess;

import java.util.ArrayDeque;
import java.util.Queue;

/** The app-facing side of measurement: consent, user properties, trigger URIs and collection. */
public class Frontend extends Component {
    public boolean registeringTriggers;
    public int triggerBackoff = 1;
    public EventInterceptor interceptor;
    public TcfListener tcfListener;
    public DelayedAction tcfAction;
    public DelayedAction triggerFetchAction;
    public UploadSettings uploadSettings;
    private final Queue<TriggerUri> triggerQueue = new ArrayDeque<>();

    public Frontend(MeasurementHost host) {
        super(host);
        uploadSettings = new UploadSettings(host);
        // The frontend is marked initialized at construction, so MeasurementHost.checkService
        // accepts it without a separate start-up step.
        initialized = true;
    }

    /** Registers the next queued trigger URI, unless one is being registered; its result comes back as kind 2. */
    public void processTriggerQueue() {
        checkOnWorkerThread();
        // While registeringTriggers is set nothing is polled, so at most one registration is in
        // flight. poll gives null on an empty queue, which ends the call.
        TriggerUri trigger = registeringTriggers ? null : triggerQueue.poll();
        if (trigger == null) {
            return;
        }
        registeringTriggers = true;
        MeasurementHost measurementHost = (MeasurementHost) host;
        PendingResult result = MeasurementManagerFutures.from(measurementHost.context).registerTriggerAsync(Uri.parse(trigger.uri));
        // The future is handed back to the worker as kind 2 with a CallbackAdapter for this
        // trigger, whether it completed normally or with a failure, so the outcome is handled on
        // the worker.
        result.whenComplete((ignored, failure) -> measurementHost.worker.post(new DispatchRunnable(2, result, new CallbackAdapter(this, trigger))));
    }

    public Queue<TriggerUri> getTriggerQueue() {
        return triggerQueue;
    }

    public Component getSessionComponent() {
        return ((MeasurementHost) host).getSession();
    }

    public void setMeasurementEnabled(Boolean enabled, boolean fromApi) {
        checkOnWorkerThread();
        getLog().verbose.writeArg("Setting app measurement enabled (FE)", enabled);
        // A null choice removes the stored value, so getCollectionState falls back to the manifest
        // flag. Deferred collection is set, to the opposite of enabled, only for a non-null choice
        // from the API.
        if (enabled == null) {
            getPrefs().getPreferences().edit().remove("measurement_enabled").apply();
        } else {
            getPrefs().getPreferences().edit().putBoolean("measurement_enabled", enabled).apply();
            if (fromApi) {
                getPrefs().setDeferredCollection(!enabled);
            }
        }
        // Collection starts only when the combined state is 0. For example, with analytics storage
        // denied the state is 8, so enabling here starts nothing.
        if (((MeasurementHost) host).isMeasurementEnabled()) {
            startCollection();
        }
    }

    /** Stores consent that has precedence over the stored one: now, or later on the worker. */
    public void applyConsent(ConsentState consent, boolean now) {
        Runnable store = () -> {
            // When no consent is stored, its source reads as 100. Proposed consent that
            // ConsentState.hasPrecedence rejects against the stored source is logged and dropped.
            if (!ConsentState.hasPrecedence(consent.source, getPrefs().getPreferences().getInt("consent_source", 100))) {
                getLog().info.writeArg("Lower precedence consent source ignored, proposed source", consent.source);
                return;
            }
            // Text and source are written in one edit, so they stay paired.
            getPrefs().getPreferences().edit().putString("consent_settings", consent.toString()).putInt("consent_source", consent.source).apply();
            getLog().verbose.writeArg("Setting consent (FE)", consent);
        };
        // With now true, the store runs on the caller's thread and is done on return; otherwise it
        // is queued on the worker.
        if (now) {
            store.run();
        } else {
            ((MeasurementHost) host).worker.post(store);
        }
    }

    public void applyDmaConsent(DmaConsent consent, boolean now) {
        // Kind 20 carries the DMA consent and this frontend to the dispatcher, which does the
        // storing.
        DispatchRunnable store = new DispatchRunnable(20, consent, this);
        if (now) {
            store.run();
        } else {
            ((MeasurementHost) host).worker.post(store);
        }
    }

    /** Without analytics storage consent no app instance id is kept. */
    public void initConsent(ConsentState consent) {
        if (!consent.isGranted(ConsentType.ANALYTICS_STORAGE)) {
            getPrefs().appInstanceId.set(null);
        }
    }

    public void setUserProperty(String origin, String name, Object value, boolean validate, long timestamp) {
        // Validation is optional: with validate false, any name, even an empty one, is forwarded.
        if (validate && !getUtils().isValidEventName("user property", name)) {
            return;
        }
        if ("allow_personalized_ads".equals(name)) {
            // This name is also mirrored in personalizedAdsSetting as its string form, or as null
            // for a null value.
            getPrefs().personalizedAdsSetting.set(value == null ? null : String.valueOf(value));
        }
        getLog().verbose.writeArgs("Setting user property (FE), origin", origin, name);
        ServiceClient client = ServiceAccess.serviceClientOf((MeasurementHost) host);
        AppMetadata app = client.buildAppMetadata(false);
        client.setUserProperty(new ConditionalProperty(app.appId, name, value), app);
    }

    /** Turns the IABTCF_ values that a consent tool wrote into consent. */
    public void readTcfData() {
        SharedPreferences tcf = getPrefs().getDefaultPreferences();
        // Nothing is read unless gdprApplies is exactly 1; a missing key reads as 0.
        if (tcf.getInt("IABTCF_gdprApplies", 0) != 1) {
            return;
        }
        String purposes = tcf.getString("IABTCF_PurposeConsents", "");
        // Each character of the purpose string is one purpose, purpose 1 first. "1000001" grants
        // both storage and user data (purposes 1 and 7). "0000001" denies both, because user data
        // also needs storage. A string shorter than 7 characters denies user data.
        boolean storage = purposes.startsWith("1");
        boolean userData = storage && purposes.length() >= 7 && purposes.charAt(6) == '1';
        String text = "ad_storage=" + (storage ? "granted" : "denied") + ";ad_user_data=" + (userData ? "granted" : "denied");
        // Both consents get source 30 and the same text, and both are applied at once.
        applyConsent(ConsentState.fromString(30, text), true);
        applyDmaConsent(DmaConsent.fromString(30, text), true);
    }

    public void setAppInstanceId(String appInstanceId) {
        ((MeasurementHost) host).worker.post(new DispatchRunnable(17, this, appInstanceId));
    }

    /** Starts a new session when the stored one has expired. */
    public void startCollection() {
        long now = System.currentTimeMillis();
        if (getPrefs().isSessionExpired(now)) {
            // The session id is the start time in whole seconds; for example, 5999 ms is stored as
            // 5.
            getPrefs().sessionId.write(now / 1000);
        }
        ((MeasurementHost) host).getSession().sessionTimer.restart();
    }
}
