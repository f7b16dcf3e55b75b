/*
 * Holds the flags as static ConfigFlag constants whose defaults apply when get receives null.
 * MeasurementConfig.isEnabled casts the result to Boolean, so only TRIGGER_URIS and CLIENT_UPLOAD
 * suit it.
 */
package measurement;

/** The configuration flags that measurement start-up reads. */
public final class Flags {
    public static final ConfigFlag SAMPLE_PERIOD = new ConfigFlag(3600000L);
    public static final ConfigFlag TRIGGER_URIS = new ConfigFlag(true);
    public static final ConfigFlag TRIGGER_BOOT_DELAY_SECONDS = new ConfigFlag(10);
    public static final ConfigFlag CLIENT_UPLOAD = new ConfigFlag(true);
    public static final ConfigFlag UPLOAD_DELAY = new ConfigFlag(5000L);

    private Flags() {
    }
}
