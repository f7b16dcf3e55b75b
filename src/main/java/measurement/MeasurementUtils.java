package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import base.Component;

import com.google.android.gms.internal.measurement.zzdq;

import java.util.concurrent.atomic.AtomicLong;

/** Checks and small services that measurement components share. */
public class MeasurementUtils extends Component {
    public AtomicLong randomId = new AtomicLong();

    public MeasurementUtils(MeasurementHost host) {
        super(host);
    }

    /** A name is valid when it is not empty, starts with a letter, holds only letters, digits and _, and has at most 40 characters. */
    public boolean isValidEventName(String kind, String name) {
        if (TextUtils.isEmpty(name)) {
            getLog().error.writeArg("Name is required and can't be empty. Type", kind);
            return false;
        }
        if (!Character.isLetter(name.codePointAt(0)) || !name.matches("\\w+")) {
            getLog().error.writeArgs("Name must start with a letter and contain only letters, digits and _. Type, name", kind, name);
            return false;
        }
        if (name.length() > 40) {
            getLog().error.writeArgs("Name is too long. Type, name", kind, name);
            return false;
        }
        return true;
    }

    public boolean matchesDebugApp(String appId, String debugApp) {
        return !TextUtils.isEmpty(debugApp) && debugApp.equals(appId);
    }

    /** 1 when the app uploads by itself: Google Play services is not installed. */
    public long getClientMode() {
        return getGmsVersion() == 0 ? 1L : 0L;
    }

    public boolean hasPermission(String permission) {
        return ((MeasurementHost) host).context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReceiverEnabled(Context context) {
        try {
            return isEnabled(context.getPackageManager().getReceiverInfo(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceEnabled(Context context) {
        try {
            return isEnabled(context.getPackageManager().getServiceInfo(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isEnabled(ComponentInfo info) {
        return info != null && info.enabled;
    }

    /** Whether the id that names the app (the GMP app id, else the AdMob one) differs from the stored one. */
    public static boolean appIdChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        String current = TextUtils.isEmpty(gmpAppId) ? admobAppId : gmpAppId;
        String stored = TextUtils.isEmpty(storedGmpAppId) ? storedAdmobAppId : storedGmpAppId;
        return !TextUtils.isEmpty(stored) && !stored.equals(current);
    }

    public void sendLong(zzdq receiver, Long value) {
        Bundle result = new Bundle();
        result.putLong("r", value);
        try {
            receiver.zza(result);
        } catch (RemoteException e) {
            getLog().error.writeArg("Error returning long value to wrapper", e);
        }
    }

    /** Google Play services' version code / 1000, 0 when it is not installed. */
    public long getGmsVersion() {
        try {
            return ((MeasurementHost) host).context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
