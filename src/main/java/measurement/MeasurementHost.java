/*
 * The measurement engine: the constructor creates the worker, then the log, config, prefs and
 * utils (registering the last two for init), then the frontend and session controller. The other
 * component fields are not set here, so their getters throw until they are set and initialized.
 * Kind 15, posted last with the params, carries start-up onto the worker behind construction.
 * getCollectionState combines the manifest config, stored consent and the stored enabled choice
 * into one state code.
 */
package measurement;

import android.Manifest;
import android.content.Context;

import app.dispatch.DispatchRunnable;

import base.Component;

import java.time.Clock;
import java.util.concurrent.atomic.AtomicInteger;

import platform.DeviceInfo;

/** The measurement engine: creates its components and starts them with kind 15 on its Worker. */
public class MeasurementHost implements ScheduledComponent {
    public Context context;
    public Worker worker;
    public MeasurementLog log;
    public MeasurementConfig config;
    public MeasurementPrefs prefs;
    public MeasurementUtils utils;
    public Frontend frontend;
    public SessionController sessionController;
    public AppIdentity identity;
    public LocalStore localStore;
    public ServiceClient serviceClient;
    public ExposureTracker exposureTracker;
    public UploadJobScheduler jobScheduler;
    public Clock clock = Clock.systemUTC();
    public String resourcePackage;
    public String appIdOverride;
    public String origin;
    public long startTimeMillis = clock.millis();
    public int componentCount;
    public AtomicInteger initializedCount = new AtomicInteger();
    public boolean initialized;

    public MeasurementHost(Context context, InitParams params) {
        this.context = context;
        // initArgs is optional; without it, appIdOverride and origin stay null.
        if (params.initArgs != null) {
            appIdOverride = params.initArgs.zzd;
            origin = params.initArgs.zze;
        }
        worker = new Worker(this);
        log = new MeasurementLog(this);
        config = new MeasurementConfig(this);
        prefs = new MeasurementPrefs(this);
        prefs.registerForInit();
        utils = new MeasurementUtils(this);
        utils.registerForInit();
        frontend = new Frontend(this);
        sessionController = new SessionController(this);
        worker.post(new DispatchRunnable(15, params, this));
    }

    /**
     * Null means the component was never created. A created but uninitialized one fails with its
     * simple class name in the message.
     */
    public static void checkService(Component component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass().getSimpleName());
        }
    }

    /**
     * checkComponent and checkFrontend apply exactly the same checks as checkService.
     */
    public static void checkComponent(Component component) {
        checkService(component);
    }

    public static void checkFrontend(Component component) {
        checkService(component);
    }

    public AppIdentity getIdentity() {
        checkFrontend(identity);
        return identity;
    }

    public ServiceClient getServiceClient() {
        checkFrontend(serviceClient);
        return serviceClient;
    }

    public SessionController getSession() {
        checkFrontend(sessionController);
        return sessionController;
    }

    public UploadJobScheduler getJobScheduler() {
        checkService(jobScheduler);
        return jobScheduler;
    }

    /** 0 enabled, 1 deactivated in the manifest, 3 disabled by setMeasurementEnabled(false), 4 disabled in the manifest, 8 analytics storage denied. */
    public int getCollectionState() {
        if (Boolean.TRUE.equals(config.getBoolean("firebase_analytics_collection_deactivated"))) {
            return 1;
        }
        if (!prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
            return 8;
        }
        if (prefs.getPreferences().contains("measurement_enabled")) {
            // The contains check comes first, so the getBoolean default of true is never used.
            return prefs.getPreferences().getBoolean("measurement_enabled", true) ? 0 : 3;
        }
        return Boolean.FALSE.equals(config.getBoolean("firebase_analytics_collection_enabled")) ? 4 : 0;
    }

    public boolean isMeasurementEnabled() {
        return getCollectionState() == 0;
    }

    public boolean isUploadPossible() {
        // Both permissions are always required. Since && binds tighter than ||, an instant app
        // skips the component check; otherwise the receiver and the service must both be enabled.
        return utils.hasPermission(Manifest.permission.INTERNET) && utils.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                && (DeviceInfo.isInstantApp(context) || MeasurementUtils.isReceiverEnabled(context) && MeasurementUtils.isServiceEnabled(context));
    }

    public void checkReady() {
        // prepare relies on this check, so any ScheduledComponent preparation fails until
        // initialized is set.
        if (!initialized) {
            throw new IllegalStateException("AppMeasurement is not initialized");
        }
    }

    @Override
    public void prepare() {
        checkReady();
    }

    @Override
    public Worker getWorker() {
        return worker;
    }
}
