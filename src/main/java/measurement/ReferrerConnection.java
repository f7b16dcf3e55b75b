/*
 * When the install-referrer service connects, onConnected posts a DispatchRunnable holding this
 * connection and the service onto the host's worker, so the service is handled on that worker.
 */
package measurement;

import app.dispatch.DispatchRunnable;
import com.google.android.gms.internal.measurement.zzbz;

/** A connection to the install-referrer service for one package. */
public class ReferrerConnection {
    public InstallReferrerFetcher referrer;
    public String packageName;

    public ReferrerConnection(InstallReferrerFetcher referrer, String packageName) {
        this.referrer = referrer;
        this.packageName = packageName;
    }

    public void onConnected(zzbz service) {
        referrer.host.worker.post(new DispatchRunnable(this, service, this));
    }
}
