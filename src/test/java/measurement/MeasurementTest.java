/*
 * Starts a MeasurementHost before each test the way an app would: permissions, the measurement
 * receiver and service, and consent metadata are all in place. Each test then drives the engine's
 * DispatchRunnable kinds and reads results on the worker thread. The worker runs posted tasks one
 * at a time, so an empty onWorker call waits for everything posted before it. Results are read
 * from the engine's maps through EngineProxy and from the "FA" log through logged; await polls for
 * results that arrive from other threads.
 */
package measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

import callbacks.CallbackAdapter;

import com.google.android.gms.internal.measurement.zzdz;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The measurement engine's kinds (2, 13 to 26), started as an app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    private Application app;
    private MeasurementHost host;
    /**
     * Installed as the live application metaData, so keys a test adds later change what the host
     * reads afterwards; collectionStateFollowsManifestAndConsent relies on this.
     */
    private Bundle metadata = new Bundle();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = app.getPackageName();
        receiver.name = "com.google.android.gms.measurement.AppMeasurementReceiver";
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = "com.google.android.gms.measurement.AppMeasurementService";
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        // These defaults must come back as exactly "ad_storage=denied;analytics_storage=granted"
        // from the stored consent.
        metadata.putBoolean("google_analytics_default_allow_ad_storage", false);
        metadata.putBoolean("google_analytics_default_allow_analytics_storage", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metadata;
        zzdz args = new zzdz();
        args.zzd = "ca-app-pub-1";
        args.zze = "am";
        // The start time passed here becomes host.startTimeMillis, which the first-open check
        // compares against.
        host = new MeasurementHost(app, new InitParams(1L, args));
        // Waits until whatever the host posted during start-up has run, so every test begins from
        // a settled state.
        onWorker(() -> null);
    }

    /**
     * Unlike DispatchExample's helper, this one passes any exception from the task back through
     * completeExceptionally, so Worker.post never sees it. It also gives up after ten seconds with
     * a TimeoutException instead of hanging.
     */
    private <T> T onWorker(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        host.worker.post(() -> {
            try {
                result.complete(task.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    private static boolean logged(String message) {
        // Only an exact match on a message under the "FA" tag counts; a different prefix or suffix
        // misses.
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.equals(message));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 100 times, 50 ms apart, about five seconds in all, then asserts once more so
        // a timeout fails on the condition's last value.
        for (int tries = 0; tries < 100 && !condition.getAsBoolean(); tries++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private UploadEngine engine() {
        // The cast holds only while the client's service is an EngineProxy; after a reconnect this
        // reads the new proxy's engine.
        return ((EngineProxy) host.serviceClient.service).engine;
    }

    @Test
    public void startUpSetsIdentityConsentAndFirstOpenAndRegistersTheReceiver() throws Exception {
        assertEquals(app.getPackageName(), host.identity.packageName);
        assertEquals("ca-app-pub-1", host.identity.admobAppId);
        assertEquals("ad_storage=denied;analytics_storage=granted", onWorker(() -> host.prefs.getConsent().toString()));
        assertEquals(host.startTimeMillis, (long) onWorker(host.prefs.firstOpen::read));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper -> wrapper.broadcastReceiver instanceof AppReceiver));
        // Every component must report initialization, and no "Not all components initialized"
        // warning may appear.
        assertEquals(host.componentCount, host.initializedCount.get());
        assertFalse(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.startsWith("Not all components initialized")));
    }

    @Test
    public void delayedFetchQueuesNewTriggersSkipsRegisteredOnesAndRecordsSuccess() throws Exception {
        // Source 1 carries timestamp 5 and is new. Source 2 is given a stored trigger index, so it
        // counts as already registered and must be skipped. After success, source 1's index is
        // recorded as its timestamp, 5.
        engine().triggerUris.put("ca-app-pub-1", List.of(new TriggerUri("https://a.example/t", 1, 5L), new TriggerUri("https://a.example/old", 2, 1L)));
        onWorker(() -> host.prefs.getPreferences().edit().putLong("trigger_index_2", 3L).commit());
        // Moving the main looper on by 20 seconds lets the delayed fetch fire; registration then
        // finishes on another thread, which is why await is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> logged("Successfully registered trigger URI: https://a.example/t"));
        assertEquals(Long.valueOf(5L), onWorker(() -> host.prefs.getTriggerIndexes().get(1)));
        assertFalse(logged("Successfully registered trigger URI: https://a.example/old"));
    }

    @Test
    public void failedTriggerRegistrationIsQueuedAgainWithDoubledBackoff() throws Exception {
        onWorker(() -> {
            // The second onWorker waits for what kind 18 posted. The failed registration must
            // double triggerBackoff to 2, clear registeringTriggers and leave the URI at the head
            // of the queue for another try.
            new DispatchRunnable(18, host.frontend, List.of(new TriggerUri("http://a.example/t", 3, 5L))).run();
            return null;
        });
        onWorker(() -> null);
        assertEquals(2, host.frontend.triggerBackoff);
        assertFalse(host.frontend.registeringTriggers);
        assertEquals("http://a.example/t", host.frontend.getTriggerQueue().peek().uri);
        // Kind 2's toString names its target with the target's default toString.
        assertTrue(new DispatchRunnable(2, null, new CallbackAdapter(host.frontend, null)).toString().startsWith("DispatchRunnable{callbacks.CallbackAdapter@"));
    }

    @Test
    public void installReferrerNullResponseIsLoggedThenClientSideCallFails() throws Exception {
        // The request lambda returns null, which produces the null-response log. The follow-up
        // call throws on the worker, and Worker.post turns that into the "Task exception on worker
        // thread" log instead of a test failure.
        new ReferrerConnection(new InstallReferrerFetcher(host), "com.example").onConnected(request -> null);
        onWorker(() -> null);
        assertTrue(logged("Install Referrer Service returned a null response"));
        assertTrue(logged("Task exception on worker thread: java.lang.IllegalStateException: Unexpected call on client side"));
    }

    @Test
    public void userPropertyIsStoredThenRemoved() throws Exception {
        onWorker(() -> {
            host.frontend.setUserProperty("app", "favorite_food", "pizza", true, 0L);
            host.frontend.setUserProperty("app", "allow_personalized_ads", "false", false, 0L);
            return null;
        });
        assertEquals("pizza", onWorker(() -> engine().userProperties.get("ca-app-pub-1").get("favorite_food")));
        onWorker(() -> {
            // A null value removes the property: favorite_food leaves the engine's per-app map,
            // and the allow_personalized_ads setting reads back as null.
            host.frontend.setUserProperty("app", "favorite_food", null, true, 0L);
            host.frontend.setUserProperty("app", "allow_personalized_ads", null, false, 0L);
            return null;
        });
        assertNull(onWorker(() -> host.prefs.personalizedAdsSetting.get()));
        assertFalse(onWorker(() -> engine().userProperties.get("ca-app-pub-1").containsKey("favorite_food")));
    }

    @Test
    public void changedAppInstanceIdResetsTheInstance() throws Exception {
        // setAppInstanceId works through the worker, so each call is followed by an empty
        // onWorker. The first id leaves instanceTimestamp at 0, and a different second id replaces
        // instanceId and sets a positive timestamp.
        host.frontend.setAppInstanceId("first");
        onWorker(() -> null);
        assertEquals(0L, host.identity.instanceTimestamp);
        host.frontend.setAppInstanceId("second");
        onWorker(() -> null);
        assertEquals("second", host.identity.instanceId);
        assertTrue(host.identity.instanceTimestamp > 0L);
    }

    @Test
    public void sessionIdIsAnsweredAndNullWhenAnalyticsStorageIsDenied() throws Exception {
        // One slot per kind-19 answer: the first answer is taken while analytics storage is
        // granted, the second after it is denied in the same worker task.
        Bundle[] answers = new Bundle[2];
        onWorker(() -> {
            new DispatchRunnable(19, (com.google.android.gms.internal.measurement.zzdq) result -> answers[0] = result, host.frontend).run();
            host.frontend.applyConsent(ConsentState.fromString(-20, "analytics_storage=denied"), true);
            new DispatchRunnable(19, (com.google.android.gms.internal.measurement.zzdq) result -> answers[1] = result, host.frontend).run();
            return null;
        });
        // The granted answer's "r" must equal the stored session id; the denied answer must be a
        // null Bundle and must leave the matching log line.
        assertEquals(onWorker(host.prefs.sessionId::read).longValue(), answers[0].getLong("r"));
        assertNull(answers[1]);
        assertTrue(logged("Analytics storage consent denied; will not get session id"));
    }

    @Test
    public void dmaConsentIsStoredAndSentAndLowerPrecedenceIgnored() throws Exception {
        onWorker(() -> {
            // The source-20 consent is stored and sent as "20;ad_user_data=granted". The later
            // source-40 consent must not replace it, and its refusal is logged.
            host.frontend.applyDmaConsent(new DmaConsent(Boolean.TRUE, 20, null, null), true);
            host.frontend.applyDmaConsent(new DmaConsent(Boolean.FALSE, 40, null, null), true);
            return null;
        });
        assertEquals("20;ad_user_data=granted", onWorker(() -> host.prefs.getPreferences().getString("dma_consent_settings", null)));
        assertEquals("20;ad_user_data=granted", onWorker(() -> engine().apps.get("ca-app-pub-1").dmaConsent));
        assertTrue(logged("Lower precedence consent source ignored, proposed source: 40"));
    }

    @Test
    public void measurementCanBeDisabledAndEnabled() throws Exception {
        // Posted kinds run before the following onWorker task, so each check sees its switch
        // applied.
        host.worker.post(new DispatchRunnable(21, Boolean.FALSE, host.frontend));
        assertEquals(3, (int) onWorker(host::getCollectionState));
        host.worker.post(new DispatchRunnable(21, Boolean.TRUE, host.frontend));
        assertTrue(onWorker(host::isMeasurementEnabled));
    }

    @Test
    public void currentScreenIsSentAndMissingServiceLogged() throws Exception {
        // Kind 22 runs on the test thread here. The engine keys screens by package name, and
        // lastScreenSentMillis must become positive.
        new DispatchRunnable(22, new ScreenInfo(1L, "Home", "HomeActivity"), host.serviceClient).run();
        assertEquals("Home", onWorker(() -> engine().screens.get(app.getPackageName()).screenName));
        assertTrue(host.serviceClient.lastScreenSentMillis > 0L);
        host.serviceClient.disconnect();
        // After disconnect, the same kind with no screen must log the send failure instead of
        // throwing.
        new DispatchRunnable(22, null, host.serviceClient).run();
        assertTrue(logged("Failed to send current screen to service"));
    }

    @Test
    public void interceptorIsSetAndASecondOneRefused() throws Exception {
        CallbackAdapter first = new CallbackAdapter(host.frontend, null);
        AppMeasurementDynamiteService service = new AppMeasurementDynamiteService(host);
        // The second set throws on the worker; the check confirms that the first interceptor stays
        // in place.
        service.setEventInterceptor(first);
        service.setEventInterceptor(new CallbackAdapter(host.frontend, null));
        onWorker(() -> null);
        assertSame(first, host.frontend.interceptor);
        assertTrue(logged("Task exception on worker thread: java.lang.IllegalStateException: EventInterceptor already set."));
    }

    @Test
    public void clientReconnectsAfterDisconnect() throws Exception {
        MeasurementService before = host.serviceClient.service;
        // The handler posts kind 24 to the worker, so the empty onWorker waits for the reconnect.
        // After it, the component is logged, a new service object is in place and the client
        // reports connected.
        host.serviceClient.connection.onServiceDisconnected(new ComponentName("com.example", "Service"));
        onWorker(() -> null);
        assertTrue(logged("Disconnected from device MeasurementService: ComponentInfo{com.example/Service}"));
        assertNotSame(before, host.serviceClient.service);
        assertTrue(host.serviceClient.isConnected());
    }

    @Test
    public void jobServiceFinishesTheJob() {
        AppMeasurementJobService service = Robolectric.setupService(AppMeasurementJobService.class);
        // true from onStartJob means the job goes on after the call returns; idling the main
        // looper lets it finish.
        assertTrue(service.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void engineRunsPendingTasksOnItsWorker() throws Exception {
        Bundle params = new Bundle();
        params.putString("level", "3");
        // AppMetadata is built on the worker, but setDefaultEventParameters is called from the
        // test thread; reading back through onWorker shows the value stored under the app id.
        AppMetadata metadata = onWorker(() -> host.serviceClient.buildAppMetadata(false));
        host.serviceClient.service.setDefaultEventParameters(params, metadata);
        assertEquals("3", onWorker(() -> engine().defaultParams.get("ca-app-pub-1").getString("level")));
        assertTrue(engine().pendingTasks.isEmpty());
        // A fresh engine with an empty pendingTasks list returns from processPending at once.
        new UploadEngine(host).processPending();
    }

    @Test
    public void collectionStateFollowsManifestAndConsent() throws Exception {
        // Because metadata is the live bundle, these later puts change the collection state on the
        // next read: first through the manifest flag, then through denied analytics consent, and
        // finally through the deactivation flag, which overrides both.
        metadata.putBoolean("firebase_analytics_collection_enabled", false);
        assertEquals(4, (int) onWorker(host::getCollectionState));
        onWorker(() -> {
            host.frontend.applyConsent(ConsentState.fromString(-20, "analytics_storage=denied"), true);
            return null;
        });
        assertEquals(8, (int) onWorker(host::getCollectionState));
        metadata.putBoolean("firebase_analytics_collection_deactivated", true);
        assertEquals(1, (int) onWorker(host::getCollectionState));
    }

    @Test
    public void consentPrecedenceAndText() {
        // The three cases fit a rule where a source takes precedence when its number is at most
        // the other's: -10 over 100, 30 over 30, but not 40 over 30.
        assertTrue(ConsentState.hasPrecedence(-10, 100));
        assertTrue(ConsentState.hasPrecedence(30, 30));
        assertFalse(ConsentState.hasPrecedence(40, 30));
        ConsentState consent = ConsentState.fromString(30, "ad_storage=denied;analytics_storage=granted");
        assertFalse(consent.isGranted(ConsentType.AD_STORAGE));
        assertTrue(consent.isGranted(ConsentType.ANALYTICS_STORAGE));
        // A type absent from the consent string, here AD_USER_DATA, reads as granted.
        assertTrue(consent.isGranted(ConsentType.AD_USER_DATA));
        // With no stored string, parse gives source 100.
        assertEquals(100, DmaConsent.parse(null).source);
        DmaConsent dma = DmaConsent.parse("30;ad_user_data=denied");
        assertEquals(30, dma.source);
        assertEquals(ConsentStatus.DENIED, dma.statuses.get(ConsentType.AD_USER_DATA));
        assertEquals(Boolean.FALSE, DmaConsent.personalizedAdsFrom("ad_storage=granted;ad_personalization=denied"));
        // Without an ad_personalization entry there is no personalized-ads answer, only null.
        assertNull(DmaConsent.personalizedAdsFrom("ad_storage=granted"));
    }

    @Test
    public void eventNamesMustStartWithALetterAndStayShort() {
        // Taken together, the cases require a first letter, only letters, digits and underscores,
        // and at most 40 characters; 41 "a"s are rejected.
        assertTrue(host.utils.isValidEventName("event", "level_up_2"));
        assertFalse(host.utils.isValidEventName("event", ""));
        assertFalse(host.utils.isValidEventName("event", "2nd_level"));
        assertFalse(host.utils.isValidEventName("event", "level-up"));
        assertFalse(host.utils.isValidEventName("event", "a".repeat(41)));
    }

    @Test
    public void appIdChangesOnlyAgainstAStoredId() {
        // The four cases: no stored id gives false; a different stored id gives true; the same
        // stored id gives false even with differing second ids; an empty first id with differing
        // second ids gives true.
        assertFalse(MeasurementUtils.appIdChanged("1:app", null, "", null));
        assertTrue(MeasurementUtils.appIdChanged("1:app", "1:other", "", null));
        assertFalse(MeasurementUtils.appIdChanged("1:app", "1:app", "ca-1", "ca-2"));
        assertTrue(MeasurementUtils.appIdChanged("", null, "ca-1", "ca-2"));
    }

    @Test
    public void sessionExpiresThirtyMinutesAfterItsRestart() throws Exception {
        // now is read before the restart, so the window start is now plus a small delay d. The
        // session period is 1800000 ms. At now+1000 the elapsed time is under that period; at
        // now+1801000 it is 1801000 - d, which is past the period while d stays below one second.
        long now = System.currentTimeMillis();
        onWorker(() -> {
            host.sessionController.sessionTimer.restart();
            return null;
        });
        assertFalse(onWorker(() -> host.prefs.isSessionExpired(now + 1000L)));
        assertTrue(onWorker(() -> host.prefs.isSessionExpired(now + 1801000L)));
    }
}
