/*
 * Holds a screen id, name and class as public fields. EngineProxy stores one per package name when
 * the current screen is set.
 */
package measurement;

/** The screen the app shows. */
public class ScreenInfo {
    public long screenId;
    public String screenName, screenClass;

    public ScreenInfo(long screenId, String screenName, String screenClass) {
        this.screenId = screenId;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }
}
