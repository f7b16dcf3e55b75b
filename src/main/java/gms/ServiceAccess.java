/*
 * Returns the host's ServiceClient only after passing it through MeasurementHost.checkService,
 * which can throw first.
 */
package gms;

import measurement.MeasurementHost;
import measurement.ServiceClient;

/** Reaches the host's checked ServiceClient. */
public final class ServiceAccess {
    public static ServiceClient serviceClientOf(MeasurementHost host) {
        MeasurementHost.checkService(host.serviceClient);
        return host.serviceClient;
    }
}
