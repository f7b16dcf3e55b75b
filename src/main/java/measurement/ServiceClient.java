/*
 * Sends measurement calls to a MeasurementService, which connect creates as an in-process
 * EngineProxy over a lazily built UploadEngine. enqueue runs a task at once when connected;
 * otherwise it queues the task and connects, and connect drains the queue in order. send wraps
 * each call and logs and drops it when no service is set or a RemoteException occurs.
 * buildAppMetadata derives the app id and consent data from AppIdentity and the prefs.
 */
package measurement;

import android.os.RemoteException;
import android.text.TextUtils;
import base.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Talks to the measurement service (the app's own UploadEngine), queueing calls until connected. */
public class ServiceClient extends Component {
    public MeasurementService service;
    public ServiceConnectionHandler connection = new ServiceConnectionHandler(this);
    public UploadEngine engine;
    public List<Runnable> queue = new ArrayList<>();
    public long lastScreenSentMillis;

    /** A service call that may fail remotely. */
    public interface Call {
        void run() throws RemoteException;
    }

    public ServiceClient(MeasurementHost host) {
        super(host);
    }

    @Override
    public void registerForInit() {
        super.registerForInit();
        // The client counts as initialized as soon as it registers, so it needs no separate start
        // step before use.
        markInitialized();
    }

    public void connect() {
        if (engine == null) {
            engine = new UploadEngine((MeasurementHost) host);
        }
        if (service == null) {
            service = new EngineProxy(engine);
        }
        // Queued tasks run in insertion order. Because service is already set here, a task that
        // enqueues more work runs that work inline.
        while (!queue.isEmpty()) {
            queue.remove(0).run();
        }
    }

    public void disconnect() {
        // Only the service is cleared. engine is kept, so the next connect reuses the same
        // UploadEngine and its stored state.
        service = null;
    }

    public boolean isConnected() {
        return service != null;
    }

    public boolean usesRemoteService() {
        // Returns false for the in-process proxy, which is the only service that connect creates.
        return service != null && !(service instanceof EngineProxy);
    }

    public void enqueue(Runnable task) {
        if (isConnected()) {
            task.run();
        } else {
            queue.add(task);
            connect();
        }
    }

    public void send(String what, Call call) {
        if (service == null) {
            getLog().error.write("Failed to " + what + ": not connected");
            return;
        }
        try {
            call.run();
        } catch (RemoteException e) {
            getLog().error.writeArg("Failed to " + what, e);
        }
    }

    public AppMetadata buildAppMetadata(boolean anonymous) {
        AppIdentity identity = ((MeasurementHost) host).getIdentity();
        MeasurementPrefs prefs = getPrefs();
        AppMetadata app = new AppMetadata();
        app.gmpAppId = identity.gmpAppId;
        app.admobAppId = identity.admobAppId;
        app.packageName = identity.packageName;
        // The app id is the GMP id when non-empty, else the AdMob id, else the package name. For
        // example, empty GMP and AdMob ids give the package name.
        app.appId = !TextUtils.isEmpty(app.gmpAppId) ? app.gmpAppId : !TextUtils.isEmpty(app.admobAppId) ? app.admobAppId : app.packageName;
        app.consent = prefs.getConsent().toString();
        app.dmaConsent = prefs.getPreferences().getString("dma_consent_settings", null);
        app.measurementEnabled = prefs.getPreferences().getBoolean("measurement_enabled", true);
        // Anonymous metadata leaves the instance id null, so EngineProxy.getAppInstanceId keeps
        // its stored id or makes a new one.
        app.appInstanceId = anonymous ? null : prefs.appInstanceId.get();
        return app;
    }

    public void fetchAppInstanceId(AtomicReference<String> ref) {
        // The id is saved to prefs and then published under the reference's monitor with
        // notifyAll, so a thread waiting on ref wakes once it is set.
        enqueue(() -> send("get app instance id", () -> {
            String id = service.getAppInstanceId(buildAppMetadata(false));
            getPrefs().appInstanceId.set(id);
            synchronized (ref) {
                ref.set(id);
                ref.notifyAll();
            }
        }));
    }

    public void onScreenSent() {
        lastScreenSentMillis = System.currentTimeMillis();
    }

    public void setUserProperty(ConditionalProperty property, AppMetadata app) {
        enqueue(() -> send("set user property", () -> service.setUserProperty(property, app)));
    }

    public List<TriggerUri> fetchTriggerUris() {
        CompletableFuture<List<TriggerUri>> result = new CompletableFuture<>();
        ((MeasurementHost) host).worker.post(() -> {
            try {
                connect();
                send("get trigger URIs", () -> result.complete(service.getTriggerUris(buildAppMetadata(false))));
            } finally {
                // The finally supplies an empty list as a fallback. complete has no effect once
                // the service result is set, so a failed or skipped send still unblocks the
                // caller.
                result.complete(new ArrayList<>());
            }
        });
        // If the worker has not answered within 10 seconds, an empty list is returned instead.
        return result.completeOnTimeout(new ArrayList<>(), 10, TimeUnit.SECONDS).join();
    }
}
