package measurement;

import base.Component;

import java.util.List;

/** Who the app is: package, version, installer and the ids it measures under. */
public class AppIdentity extends Component {
    public String packageName;
    public String installerPackage;
    public String versionName;
    public String appLabel;
    public String gmpAppId;
    public String admobAppId;
    public String instanceId;
    public int versionCode;
    public int instantAppFlag;
    public long appStartTime;
    public long installTimestamp;
    public long instanceTimestamp;
    public List<String> safelistedEvents;

    public AppIdentity(MeasurementHost host) {
        super(host);
    }

    public String getAppIdentifier() {
        checkInitialized();
        return packageName;
    }

    public String getGmpAppId() {
        checkInitialized();
        return gmpAppId;
    }

    /** A new app instance begins now. */
    public void resetInstance() {
        instanceTimestamp = ((MeasurementHost) host).clock.millis();
    }
}
