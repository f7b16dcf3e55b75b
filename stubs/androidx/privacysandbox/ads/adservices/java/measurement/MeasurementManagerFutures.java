// Stand-in for Android's ad-services measurement API (AndroidX MeasurementManagerFutures), which Robolectric lacks.
package androidx.privacysandbox.ads.adservices.java.measurement;

import android.content.Context;
import android.net.Uri;

import concurrent.PendingResult;

/** Registers attribution trigger URIs; only https triggers can be taken. */
public class MeasurementManagerFutures {
    private MeasurementManagerFutures() {
    }

    public static MeasurementManagerFutures from(Context context) {
        return new MeasurementManagerFutures();
    }

    public PendingResult registerTriggerAsync(Uri trigger) {
        PendingResult result = new PendingResult();
        if ("https".equals(trigger.getScheme())) {
            result.complete(null);
        } else {
            result.completeExceptionally(new IllegalArgumentException("Trigger URI must use https: " + trigger));
        }
        return result;
    }
}
