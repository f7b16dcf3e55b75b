/*
 * Implements MeasurementService in-process by posting each write to the engine's worker as a
 * kind-26 DispatchRunnable. On the worker, the engine's maps for screens, apps and default
 * parameters are updated. The instance-id and trigger-URI reads run on the caller's thread and
 * return at once.
 */
package measurement;

import android.os.Bundle;
import app.dispatch.DispatchRunnable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The app's own MeasurementService: hands each call to the UploadEngine on its worker. */
public class EngineProxy implements MeasurementService {
    public UploadEngine engine;

    public EngineProxy(UploadEngine engine) {
        this.engine = engine;
    }

    private void post(Runnable task) {
        engine.getWorker().post(new DispatchRunnable(26, engine, task));
    }

    @Override
    public void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) {
        // Screens are keyed by package name, so a later screen for the same package replaces the
        // earlier one.
        post(() -> engine.screens.put(packageName, new ScreenInfo(screenId, screenName, screenClass)));
    }

    @Override
    public void setDefaultEventParameters(Bundle params, AppMetadata app) {
        post(() -> {
            engine.apps.put(app.appId, app);
            engine.defaultParams.put(app.appId, params);
        });
    }

    @Override
    public void sendConsent(AppMetadata app) {
        post(() -> engine.apps.put(app.appId, app));
    }

    @Override
    public void setUserProperty(ConditionalProperty property, AppMetadata app) {
        // Here the app entry is stored on the caller's thread before the property is posted; the
        // other writes store it on the worker.
        engine.apps.put(app.appId, app);
        post(new DispatchRunnable(16, property, this));
    }

    @Override
    public String getAppInstanceId(AppMetadata app) {
        if (app.appInstanceId != null) {
            engine.instanceIds.put(app.appId, app.appInstanceId);
        }
        // An id carried in the metadata overwrites the stored one. Otherwise a random UUID is made
        // once per app id and kept for later calls.
        return engine.instanceIds.computeIfAbsent(app.appId, k -> UUID.randomUUID().toString());
    }

    @Override
    public List<TriggerUri> getTriggerUris(AppMetadata app) {
        // Returns a new list, so callers can change it without touching the engine's stored URIs.
        // An unknown app gets an empty list.
        return new ArrayList<>(engine.triggerUris.getOrDefault(app.appId, List.of()));
    }
}
