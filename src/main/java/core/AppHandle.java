/*
 * Keeps every constructed handle in a static concurrent map keyed by name so that forName finds it
 * later. A second handle with the same name replaces the first, and an unknown name throws
 * IllegalStateException.
 */
package core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named app, registered when built. */
public class AppHandle {
    private static final Map<String, AppHandle> APPS = new ConcurrentHashMap<>();

    public AppHandle(String name) {
        APPS.put(name, this);
    }

    public static AppHandle forName(String name) {
        AppHandle app = APPS.get(name);
        if (app == null) {
            throw new IllegalStateException("No app named " + name);
        }
        return app;
    }
}
