package platform;

import android.content.Context;

/** Facts about how the app runs on this device. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
