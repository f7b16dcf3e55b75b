/*
 * Keeps, per app id, the data that service calls hand to it, in plain HashMaps with no locking,
 * and passes readiness and worker questions on to its host. User properties are kept as one
 * key-to-value map per app, made on the first store. pendingTasks is a first-in, first-out list
 * that processPending drains. The measurement tests read these maps on the host worker, the same
 * thread that fills them.
 */
package measurement;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's own measurement engine: keeps, per app, what the service calls send. */
public class UploadEngine {
    public MeasurementHost host;
    public List<Runnable> pendingTasks = new ArrayList<>();
    public Map<String, AppMetadata> apps = new HashMap<>();
    public Map<String, Map<String, Object>> userProperties = new HashMap<>();
    public Map<String, Bundle> defaultParams = new HashMap<>();
    public Map<String, ScreenInfo> screens = new HashMap<>();
    public Map<String, String> instanceIds = new HashMap<>();
    public Map<String, List<TriggerUri>> triggerUris = new HashMap<>();

    public UploadEngine(MeasurementHost host) {
        this.host = host;
    }

    public void checkReady() {
        host.checkReady();
    }

    public Worker getWorker() {
        return host.worker;
    }

    public AppMetadata metadataFor(String appId) {
        return apps.get(appId);
    }

    public void storeProperty(ConditionalProperty property, AppMetadata app) {
        // computeIfAbsent makes the app's map on the first store; storing the same key again
        // overwrites the earlier value.
        userProperties.computeIfAbsent(app.appId, k -> new HashMap<>()).put(property.userAttribute.getKey(), property.userAttribute.getValue());
    }

    public void removeProperty(ConditionalProperty property, AppMetadata app) {
        Map<String, Object> properties = userProperties.get(app.appId);
        // Removing for an app that never stored a property is a no-op instead of a
        // NullPointerException.
        if (properties != null) {
            properties.remove(property.userAttribute.getKey());
        }
    }

    public void processPending() {
        // Runs tasks in the order they were queued, and also runs tasks queued during the loop. If
        // a task throws, draining stops there and the tasks after it stay queued.
        while (!pendingTasks.isEmpty()) {
            pendingTasks.remove(0).run();
        }
    }
}
