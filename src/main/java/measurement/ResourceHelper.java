package measurement;

import android.content.Context;

/** Where the app's resources are looked up. */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static String packageNameFor(Context context) {
        return context.getApplicationContext().getPackageName();
    }
}
