package measurement;

/** What the service is told about the app on each call. */
public class AppMetadata {
    /**
     * All start null, and measurementEnabled false, until set.
     */
    public String appId, gmpAppId, admobAppId, packageName, consent, dmaConsent, appInstanceId;
    public boolean measurementEnabled;
}
