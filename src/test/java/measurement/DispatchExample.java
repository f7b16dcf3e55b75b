/*
 * Works as a runnable example more than a check. It gives the package manager the measurement
 * receiver, service and an analytics-storage metadata flag, starts a MeasurementHost, does all
 * engine work through onWorker and prints what it finds. It ends by running two tasks through a
 * SerialExecutor on a single-thread executor and printing the executor's state before and after.
 * Nothing is asserted, so the test fails only on an exception or a hang.
 */
package measurement;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import app.dispatch.DispatchRunnable;

import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.internal.measurement.zzdz;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sequential.SerialExecutor;

/** An example app's part: starts the measurement engine, uses it on its Worker, then runs a SerialExecutor. */
@RunWith(RobolectricTestRunner.class)
public class DispatchExample {
    /**
     * Posts the task to the host's worker and blocks until it finishes, so each step sees the
     * effects of the one before. If the task throws a RuntimeException, Worker.post logs and
     * swallows it, done is never completed and get() waits forever.
     */
    private static void onWorker(MeasurementHost host, Runnable task) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        host.worker.post(() -> {
            task.run();
            done.complete(null);
        });
        done.get();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = app.getPackageName();
        receiver.name = "com.google.android.gms.measurement.AppMeasurementReceiver";
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = "com.google.android.gms.measurement.AppMeasurementService";
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        Bundle metadata = new Bundle();
        metadata.putBoolean("google_analytics_default_allow_analytics_storage", true);
        // The flag is written into the package info's metaData, where the host reads manifest
        // metadata.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metadata;
        zzdz args = new zzdz();
        args.zzd = "ca-app-pub-3940256099942544~3347511713";
        args.zze = "am";
        MeasurementHost host = new MeasurementHost(app, new InitParams(System.currentTimeMillis(), args));
        onWorker(host, () -> {
            System.out.println("app: " + host.identity.packageName + ", admob id " + host.identity.admobAppId);
            System.out.println("consent: " + host.prefs.getConsent() + ", first open: " + host.prefs.firstOpen.read());
            host.frontend.setUserProperty("app", "favorite_food", "pizza", true, System.currentTimeMillis());
            host.frontend.setUserProperty("app", "level", "7", true, System.currentTimeMillis());
            host.frontend.applyDmaConsent(new DmaConsent(Boolean.TRUE, 20, null, null), true);
            System.out.println("DMA consent stored: " + host.prefs.getPreferences().getString("dma_consent_settings", null));
            // Kind 19 runs inline on the worker; its callback gets a Bundle whose "r" entry is the
            // session id, or a null Bundle, which the lambda prints as null.
            new DispatchRunnable(19, (zzdq) result -> System.out.println("session id: " + (result == null ? null : result.getLong("r"))), host.frontend).run();
        });
        // A separate worker task, posted after the first has finished, runs after anything the
        // first block posted, because the worker runs tasks one at a time in order.
        onWorker(host, () -> System.out.println("user properties: " + host.serviceClient.engine.userProperties));
        SerialExecutor serial = new SerialExecutor(Executors.newSingleThreadExecutor());
        System.out.println("before: " + new DispatchRunnable(serial));
        CompletableFuture<Void> done = new CompletableFuture<>();
        serial.execute(() -> System.out.println("task 1 on " + Thread.currentThread().getName()));
        serial.execute(() -> done.complete(null));
        done.get();
        // done completes inside the last task, while the serial worker may still be winding down;
        // the pause lets it go idle before its state and runCount are printed.
        Thread.sleep(100);
        System.out.println("after: " + new DispatchRunnable(serial) + ", runs: " + serial.runCount);
    }
}
