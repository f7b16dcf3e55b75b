// Stand-in for Google Play services' bound measurement service (AppMeasurementDynamiteService).
package com.google.android.gms.measurement.internal;

import app.dispatch.DispatchRunnable;
import callbacks.CallbackAdapter;
import measurement.MeasurementHost;

/** The bound measurement service; holds its host. */
public class AppMeasurementDynamiteService {
    public MeasurementHost host;

    public AppMeasurementDynamiteService(MeasurementHost host) {
        this.host = host;
    }

    public void setEventInterceptor(CallbackAdapter interceptor) {
        host.worker.post(new DispatchRunnable(23, interceptor, this));
    }
}
