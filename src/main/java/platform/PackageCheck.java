package platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Checks on the app's own package. */
public class PackageCheck {
    private final Context context;

    private PackageCheck(Context context) {
        this.context = context;
    }

    public static PackageCheck of(Context context) {
        return new PackageCheck(context);
    }

    /** True for a system app. */
    public boolean isSystemApp() {
        // Only the FLAG_SYSTEM bit counts; other flags are ignored.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
