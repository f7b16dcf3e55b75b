package app.dispatch;

import actionmenu.MenuPresenter;
import actionmenu.OverflowPopup;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.lifecycle.LiveData;

import arch.TaskRunner;

import auth.AuthUser;
import auth.VerificationCallbacks;

import base.Component;

import callbacks.CallbackAdapter;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.internal.measurement.zzdz;
import com.google.android.gms.internal.measurement.zzgf;
import com.google.android.gms.internal.measurement.zzoy;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.auth.FirebaseAuth;

import common.ValueHolder;

import compat.ViewAccess;

import concurrent.PendingResult;

import content.ContextHelper;

import contexts.EmptyContext;

import core.AppHandle;
import core.AuthFailure;

import coroutines.CoroutineErrors;
import coroutines.Outcome;
import coroutines.Resumable;

import dispatchers.TaskDispatcher;

import drag.DragHelper;

import flows.Signal;

import fontrequests.FontRequestHolder;

import fonts.TypefaceCallback;

import futures.FutureHelpers;

import gms.ServiceAccess;
import gms.ThreadChecks;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import jobs.JobRunner;

import listeners.AuthStateObserver;
import listeners.IdTokenObserver;

import loading.LoadTask;

import measurement.AppIdentity;
import measurement.AppMetadata;
import measurement.AppReceiver;
import measurement.BackgroundTask;
import measurement.ConditionalProperty;
import measurement.ConfigFlag;
import measurement.ConsentState;
import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.DelayedAction;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EngineProxy;
import measurement.EventInterceptor;
import measurement.ExposureTracker;
import measurement.Flags;
import measurement.Frontend;
import measurement.InitParams;
import measurement.InstallReferrerFetcher;
import measurement.JobCallback;
import measurement.LocalStore;
import measurement.LogChannel;
import measurement.LoggableValue;
import measurement.LongPreference;
import measurement.MeasurementConfig;
import measurement.MeasurementHost;
import measurement.MeasurementLog;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.ReferrerConnection;
import measurement.ResourceHelper;
import measurement.ScheduledComponent;
import measurement.ScreenInfo;
import measurement.ServiceCall;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;
import measurement.ServiceTask;
import measurement.SessionController;
import measurement.TcfListener;
import measurement.TriggerUri;
import measurement.UploadEngine;
import measurement.UploadJobScheduler;
import measurement.UploadSettings;
import measurement.Worker;

import menus.MenuModel;

import netstate.StateCallback;

import network.ConnectivityWatcher;

import platform.DeviceInfo;
import platform.PackageCheck;

import receivers.ConnectivityReceiver;

import scheduling.LimitedQueue;

import sequential.SerialExecutor;

import storage.TimedPreference;

import support.TaskLoader;
import support.ValueNode;

import tokens.RefreshFailureListener;
import tokens.TokenRefresher;

import widgets.MenuCallbackBridge;

/**
 * A runnable whose task is selected by {@link #switching_field}; {@link #payload} and {@link #owner}
 * hold the objects that task works on.
 */
public final class DispatchRunnable implements Runnable {
    public final int switching_field;
    public Object payload;
    public Object owner;

    public DispatchRunnable(int kind) {
        this.switching_field = kind;
    }

    public DispatchRunnable(int kind, Object payload, Object owner) {
        this.switching_field = kind;
        this.payload = payload;
        this.owner = owner;
    }

    public DispatchRunnable(ReferrerConnection owner_, zzbz payload_, ReferrerConnection referrerManager) {
        this.switching_field = 14;
        this.payload = payload_;
        this.owner = owner_;
    }

    public DispatchRunnable(Object owner_, Object payload_, int kind, boolean isEnabled) {
        this.switching_field = kind;
        this.payload = payload_;
        this.owner = owner_;
    }

    public DispatchRunnable(SerialExecutor owner_) {
        this.switching_field = 9;
        this.owner = owner_;
    }

    public DispatchRunnable(SwipeDismissBehavior owner_, View payload_, boolean isEnabled) {
        this.switching_field = 29;
        this.owner = owner_;
        this.payload = payload_;
    }

    @Override
    public String toString() {
        switch (this.switching_field) {
            case 2: {
                ValueHolder helper = FutureHelpers.toStringHelper(this);
                ValueNode holder = new ValueNode(4, false);
                ((ValueNode) helper.tail).next = holder;
                helper.tail = holder;
                holder.value = (CallbackAdapter) this.owner;
                return helper.toString();
            }
            case 9: {
                Runnable runnable = (Runnable) this.payload;
                return runnable != null ? "SequentialExecutorWorker{running=" + runnable + "}" : "SequentialExecutorWorker{state=" + (switch (((SerialExecutor) this.owner).state) {
                    case 1 -> "IDLE";
                    case 2 -> "QUEUING";
                    case 3 -> "QUEUED";
                    case 4 -> "RUNNING";
                    default -> "null";
                }) + "}";
            }
            default:
                return super.toString();
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.switching_field) {
            case 0: {
                TypefaceCallback callback = (TypefaceCallback) ((FontRequestHolder) this.payload).callback;
                if (callback != null) {
                    callback.onTypefaceReady((Typeface) this.owner);
                    return;
                }
                return;
            }
            case 1:
                ((ValueSink) this.payload).accept(this.owner);
                return;
            case 2: {
                CallbackAdapter adapter = (CallbackAdapter) this.owner;
                PendingResult future = (PendingResult) this.payload;
                try {
                    FutureHelpers.getDone(future);
                } catch (ExecutionException e) {
                    adapter.onFailure(e.getCause());
                    return;
                } catch (RuntimeException e2) {
                    adapter.onFailure(e2);
                    return;
                } catch (Error e3) {
                    adapter.onFailure(e3);
                    return;
                }
                Frontend frontend = (Frontend) adapter.target;
                frontend.checkOnWorkerThread();
                adapter.markSuccess();
                frontend.registeringTriggers = false;
                frontend.triggerBackoff = 1;
                frontend.getLog().debug.writeArg("Successfully registered trigger URI", ((TriggerUri) adapter.item).uri);
                frontend.processTriggerQueue();
                return;
            }
            case 3:
                ((Resumable) this.owner).resume((Outcome) this.payload);
                return;
            case 4:
                ((Resumable) this.payload).resume((Signal) this.owner);
                return;
            case 5:
                ((VerificationCallbacks) this.payload).onVerificationFailed((AuthFailure) this.owner);
                return;
            case 6:
                ((IdTokenObserver) this.payload).onIdTokenChanged((FirebaseAuth) this.owner);
                return;
            case 7:
                ((AuthStateObserver) this.payload).onAuthStateChanged((FirebaseAuth) this.owner);
                return;
            case 8: {
                FirebaseAuth auth = FirebaseAuth.getInstance(AppHandle.forName((String) this.payload));
                AuthUser user = auth.currentUser;
                if (user != null) {
                    Task task = auth.getAccessToken(user, true);
                    TokenRefresher.LOG.debug("Token refreshing started");
                    task.addOnFailureListener(new RefreshFailureListener(this, 3));
                    return;
                }
                return;
            }
            case 9:
                try {
                    drainTaskQueue();
                    return;
                } catch (Error e4) {
                    synchronized (((SerialExecutor) this.owner).queue) {
                        ((SerialExecutor) this.owner).state = 1;
                    }
                    throw e4;
                }
            case 10: {
                int runCount = 0;
                LimitedQueue localQueue;
                // Runs up to 16 queued tasks in a row before handing the rest back to the dispatcher.
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable t) {
                        CoroutineErrors.handle(EmptyContext.INSTANCE, t);
                    }
                    localQueue = (LimitedQueue) this.owner;
                    Runnable next = localQueue.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.payload = next;
                } while (++runCount < 16);
                TaskDispatcher dispatcher = localQueue.dispatcher;
                dispatcher.getClass();
                dispatcher.dispatch(localQueue, this);
                return;
            }
            case 11: {
                LoadTask multicast = (LoadTask) this.owner;
                Object value = this.payload;
                if (multicast.cancelled.get()) {
                    TaskLoader liveData = multicast.loader;
                    if (liveData.cancellingTask == multicast) {
                        SystemClock.uptimeMillis();
                        liveData.cancellingTask = null;
                        liveData.executePendingTask();
                    }
                } else {
                    TaskLoader liveData2 = multicast.loader;
                    if (liveData2.activeTask != multicast) {
                        if (liveData2.cancellingTask == multicast) {
                            SystemClock.uptimeMillis();
                            liveData2.cancellingTask = null;
                            liveData2.executePendingTask();
                        }
                    } else if (!liveData2.abandoned) {
                        SystemClock.uptimeMillis();
                        liveData2.activeTask = null;
                        LiveData livedata = liveData2.liveData;
                        if (livedata != null) {
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                livedata.setValue(value);
                            } else {
                                boolean postTask = false;
                                synchronized (livedata.dataLock) {
                                    if (livedata.pendingData == LiveData.NOT_SET) {
                                        postTask = true;
                                    }
                                    livedata.pendingData = value;
                                }
                                if (postTask) {
                                    TaskRunner.getInstance().postToMainThread(livedata.postValueRunnable);
                                }
                            }
                        }
                    }
                }
                multicast.status = 3;
                return;
            }
            case 12: {
                MenuPresenter presenter = (MenuPresenter) this.owner;
                MenuModel menuModel = presenter.menu;
                if (menuModel != null) {
                    MenuCallbackBridge bridge = menuModel.callback;
                    if (bridge != null) {
                        ((ActionMenuView) bridge.menuView).getClass();
                    }
                }
                View view = presenter.containerView;
                if (view != null && view.getWindowToken() != null) {
                    OverflowPopup em = (OverflowPopup) this.payload;
                    if (!em.tryShow()) {
                        if (em.anchor != null) {
                            em.show(0, 0, false, false);
                            presenter.overflowPopup = em;
                        }
                    } else {
                        presenter.overflowPopup = em;
                    }
                }
                presenter.pendingOpen = null;
                return;
            }
            case 13: {
                ((ScheduledComponent) this.payload).prepare();
                if (!ThreadChecks.isMainThread()) {
                    boolean shouldCancelAndClear = ((DelayedTask) this.owner).scheduledAt != 0;
                    ((DelayedTask) this.owner).scheduledAt = 0L;
                    if (shouldCancelAndClear) {
                        ((DelayedTask) this.owner).fire();
                        return;
                    }
                    return;
                }
                ((ScheduledComponent) this.payload).getWorker().post(this);
                return;
            }
            case 14: {
                ReferrerConnection manager = (ReferrerConnection) this.owner;
                InstallReferrerFetcher component = manager.referrer;
                MeasurementHost host = component.host;
                Worker manager1 = host.worker;
                MeasurementHost.checkService(manager1);
                manager1.checkOnWorkerThread();
                zzbz installReferrerService = (zzbz) this.payload;
                MeasurementLog logger = host.log;
                Bundle bundle = new Bundle();
                bundle.putString("package_name", manager.packageName);
                try {
                    if (installReferrerService.zza(bundle) == null) {
                        MeasurementHost.checkService(logger);
                        logger.error.write("Install Referrer Service returned a null response");
                    }
                } catch (Exception e5) {
                    MeasurementHost.checkService(logger);
                    logger.error.writeArg("Exception occurred while retrieving the Install Referrer", e5.getMessage());
                }
                Worker manager2 = component.host.worker;
                MeasurementHost.checkService(manager2);
                manager2.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 15: {
                MeasurementHost appMeasurement = (MeasurementHost) this.owner;
                Worker manager3 = appMeasurement.worker;
                MeasurementHost.checkService(manager3);
                manager3.checkOnWorkerThread();
                ExposureTracker service = new ExposureTracker(appMeasurement);
                service.initializeTracker();
                appMeasurement.exposureTracker = service;
                InitParams config = (InitParams) this.payload;
                long startTimestamp = config.creationTimestamp;
                AppIdentity telemetry = new AppIdentity(appMeasurement);
                telemetry.instanceTimestamp = 0L;
                telemetry.instanceId = null;
                telemetry.appStartTime = startTimestamp;
                telemetry.registerForInit();
                appMeasurement.identity = telemetry;
                LocalStore storage = new LocalStore(appMeasurement);
                storage.registerForInit();
                appMeasurement.localStore = storage;
                ServiceClient triggers = new ServiceClient(appMeasurement);
                triggers.registerForInit();
                appMeasurement.serviceClient = triggers;
                MeasurementUtils appUtils = appMeasurement.utils;
                if (appUtils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                appUtils.checkOnWorkerThread();
                SecureRandom random = new SecureRandom();
                long newId = random.nextLong();
                if (newId == 0 && (newId = random.nextLong()) == 0) {
                    appUtils.getLog().caution.write("Utils falling back to Random for random id");
                }
                appUtils.randomId.set(newId);
                ((MeasurementHost) appUtils.host).initializedCount.incrementAndGet();
                appUtils.initialized = true;
                MeasurementPrefs storage2 = appMeasurement.prefs;
                if (storage2.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                storage2.preferences = ((MeasurementHost) storage2.host).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                storage2.hasBeenOpened = storage2.preferences.getBoolean("has_been_opened", false);
                if (!storage2.hasBeenOpened) {
                    SharedPreferences.Editor editor = storage2.preferences.edit();
                    editor.putBoolean("has_been_opened", true);
                    editor.apply();
                }
                long time = ((Long) Flags.SAMPLE_PERIOD.get(null)).longValue();
                storage2.healthMonitor = new TimedPreference(storage2, Math.max(0L, time));
                ((MeasurementHost) storage2.host).initializedCount.incrementAndGet();
                storage2.initialized = true;
                AppIdentity telemetry2 = appMeasurement.identity;
                if (telemetry2.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                MeasurementHost host2 = (MeasurementHost) telemetry2.host;
                Context ctx = host2.context;
                String stringId = host2.resourcePackage;
                String appId = ctx.getPackageName();
                PackageManager appPm = ctx.getPackageManager();
                String appIdSource = "unknown";
                String appVersion = "Unknown";
                String appVersionSource = "Unknown";
                int versionCode = Integer.MIN_VALUE;
                int instantApp = 0;
                if (appPm == null) {
                    MeasurementLog logger2 = telemetry2.getLog();
                    LoggableValue appId2 = MeasurementLog.loggableId(appId);
                    logger2.error.writeArg("PackageManager is null, app identity information might be inaccurate. appId", appId2);
                } else {
                    try {
                        appIdSource = appPm.getInstallerPackageName(appId);
                    } catch (IllegalArgumentException e6) {
                        MeasurementLog logger3 = telemetry2.getLog();
                        LoggableValue appId3 = MeasurementLog.loggableId(appId);
                        logger3.error.writeArg("Error retrieving app installer package name. appId", appId3);
                    }
                    if (appIdSource == null) {
                        appIdSource = "manual_install";
                    } else if ("com.android.vending".equals(appIdSource)) {
                        appIdSource = "";
                    }
                    try {
                        PackageInfo packageInfo = appPm.getPackageInfo(ctx.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence appNameSource = appPm.getApplicationLabel(packageInfo.applicationInfo);
                            if (!TextUtils.isEmpty(appNameSource)) {
                                appVersionSource = appNameSource.toString();
                            }
                            appVersion = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e7) {
                        MeasurementLog logger4 = telemetry2.getLog();
                        LoggableValue appId4 = MeasurementLog.loggableId(appId);
                        logger4.error.writeArgs("Error retrieving package info. appId, appName", appId4, appVersionSource);
                    }
                }
                telemetry2.packageName = appId;
                telemetry2.installerPackage = appIdSource;
                telemetry2.versionName = appVersion;
                telemetry2.versionCode = versionCode;
                telemetry2.appLabel = appVersionSource;
                telemetry2.installTimestamp = 0L;
                String adUserProperty = host2.appIdOverride;
                boolean isAmp = !TextUtils.isEmpty(adUserProperty) && "am".equals(host2.origin);
                int firebaseState = host2.getCollectionState();
                switch (firebaseState) {
                    case 0:
                        telemetry2.getLog().verbose.write("App measurement collection enabled");
                        break;
                    case 1:
                        telemetry2.getLog().info.write("App measurement deactivated via the manifest");
                        break;
                    case 2:
                        telemetry2.getLog().verbose.write("App measurement deactivated via the init parameters");
                        break;
                    case 3:
                        telemetry2.getLog().info.write("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        telemetry2.getLog().info.write("App measurement disabled via the manifest");
                        break;
                    case 5:
                        telemetry2.getLog().verbose.write("App measurement disabled via the init parameters");
                        break;
                    case 6:
                        telemetry2.getLog().warning.write("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        telemetry2.getLog().info.write("App measurement disabled via the global data collection setting");
                        break;
                    case 8:
                        telemetry2.getLog().info.write("App measurement disabled due to denied storage consent");
                        break;
                    default:
                        telemetry2.getLog().info.write("App measurement disabled");
                        telemetry2.getLog().severe.write("Invalid scion state in identity");
                        break;
                }
                boolean collectionEnabled = firebaseState == 0;
                telemetry2.gmpAppId = "";
                telemetry2.admobAppId = "";
                if (isAmp) {
                    telemetry2.admobAppId = adUserProperty;
                }
                try {
                    Preconditions.checkNotNull(ctx);
                    Resources res = ctx.getResources();
                    int identifier = res.getIdentifier("google_app_id", "string", !TextUtils.isEmpty(stringId) ? stringId : ResourceHelper.packageNameFor(ctx));
                    String googleAppId;
                    if (identifier != 0) {
                        try {
                            googleAppId = res.getString(identifier);
                        } catch (Resources.NotFoundException missing) {
                            googleAppId = null;
                        }
                    } else {
                        googleAppId = null;
                    }
                    telemetry2.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
                    if (!TextUtils.isEmpty(googleAppId)) {
                        Preconditions.checkNotNull(ctx);
                        Resources res2 = ctx.getResources();
                        int identifier2 = res2.getIdentifier("admob_app_id", "string", !TextUtils.isEmpty(stringId) ? stringId : ResourceHelper.packageNameFor(ctx));
                        String admobAppId;
                        if (identifier2 != 0) {
                            try {
                                admobAppId = res2.getString(identifier2);
                            } catch (Resources.NotFoundException missing2) {
                                admobAppId = null;
                            }
                        } else {
                            admobAppId = null;
                        }
                        telemetry2.admobAppId = admobAppId;
                    }
                    if (collectionEnabled) {
                        telemetry2.getLog().verbose.writeArgs("App measurement enabled for app package, google app id", telemetry2.packageName, !TextUtils.isEmpty(telemetry2.gmpAppId) ? telemetry2.gmpAppId : telemetry2.admobAppId);
                    }
                } catch (IllegalStateException e8) {
                    MeasurementLog logger5 = telemetry2.getLog();
                    LoggableValue appId5 = MeasurementLog.loggableId(appId);
                    logger5.error.writeArgs("Fetching Google App Id failed with exception. appId", appId5, e8);
                }
                telemetry2.safelistedEvents = null;
                MeasurementConfig config2 = host2.config;
                config2.getClass();
                Preconditions.checkNotEmpty("analytics.safelisted_events");
                BaseBundle metadata = config2.getMetadata();
                Integer safelistedEventsRes = null;
                if (metadata == null) {
                    config2.getLog().error.write("Failed to load metadata: Metadata bundle is null");
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    safelistedEventsRes = Integer.valueOf(metadata.getInt("analytics.safelisted_events"));
                }
                List list = null;
                if (safelistedEventsRes != null) {
                    try {
                        String[] stringArray = ((MeasurementHost) config2.host).context.getResources().getStringArray(safelistedEventsRes.intValue());
                        if (stringArray != null) {
                            list = Arrays.asList(stringArray);
                        }
                    } catch (Resources.NotFoundException e9) {
                        config2.getLog().error.writeArg("Failed to load string array from metadata: resource not found", e9);
                    }
                }
                if (list != null) {
                    if (list.isEmpty()) {
                        telemetry2.getLog().warning.write("Safelisted event list is empty. Ignoring");
                    } else {
                        Iterator it = list.iterator();
                        // The list is only kept when every entry is a valid event name.
                        while (true) {
                            if (it.hasNext()) {
                                String listEntry = (String) it.next();
                                if (!telemetry2.getUtils().isValidEventName("safelisted event", listEntry)) {
                                    break;
                                }
                            } else {
                                telemetry2.safelistedEvents = list;
                                break;
                            }
                        }
                    }
                }
                if (appPm != null) {
                    if (DeviceInfo.isInstantApp(ctx)) {
                        instantApp = 1;
                    }
                    telemetry2.instantAppFlag = instantApp;
                } else {
                    telemetry2.instantAppFlag = 0;
                }
                ((MeasurementHost) telemetry2.host).initializedCount.incrementAndGet();
                telemetry2.initialized = true;
                UploadJobScheduler scheduler = new UploadJobScheduler(appMeasurement);
                scheduler.registerForInit();
                appMeasurement.jobScheduler = scheduler;
                if (scheduler.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                scheduler.jobScheduler = (JobScheduler) ((MeasurementHost) scheduler.host).context.getSystemService("jobscheduler");
                ((MeasurementHost) scheduler.host).initializedCount.incrementAndGet();
                scheduler.initialized = true;
                MeasurementLog logger6 = appMeasurement.log;
                MeasurementHost.checkService(logger6);
                Long version = 114010L;
                LogChannel info = logger6.info;
                info.writeArg("App measurement initialized, version", version);
                MeasurementHost.checkService(logger6);
                info.write("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String gmpAppId = telemetry.getAppIdentifier();
                MeasurementConfig hostConfig = appMeasurement.config;
                if (TextUtils.isEmpty(appMeasurement.appIdOverride)) {
                    if (appUtils.matchesDebugApp(gmpAppId, hostConfig.debugAppName)) {
                        MeasurementHost.checkService(logger6);
                        info.write("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementHost.checkService(logger6);
                        info.write("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + gmpAppId);
                    }
                }
                MeasurementHost.checkService(logger6);
                logger6.debug.write("Debug-level message logging enabled");
                int expectedCount = appMeasurement.componentCount;
                AtomicInteger initializedCount = appMeasurement.initializedCount;
                if (expectedCount != initializedCount.get()) {
                    MeasurementHost.checkService(logger6);
                    Integer expected = appMeasurement.componentCount;
                    Integer actual = initializedCount.get();
                    logger6.error.writeArgs("Not all components initialized", expected, actual);
                }
                appMeasurement.initialized = true;
                zzdz settings = config.initArgs;
                Worker manager4 = appMeasurement.worker;
                MeasurementHost.checkService(manager4);
                manager4.checkOnWorkerThread();
                ConfigFlag clientUploadFlag = Flags.CLIENT_UPLOAD;
                boolean clientUploadEligible = hostConfig.isEnabled(null, clientUploadFlag) && appMeasurement.getUploadEligibility().getStatus() == zzgf.zzo.zza.CLIENT_UPLOAD_ELIGIBLE;
                boolean registerAppReceiver = clientUploadEligible;
                if (zzoy.zza() && hostConfig.isEnabled(null, Flags.TRIGGER_URIS)) {
                    MeasurementHost.checkComponent(appUtils);
                    appUtils.checkOnWorkerThread();
                    if (appUtils.getClientMode() == 1L) {
                        registerAppReceiver = true;
                    }
                }
                if (registerAppReceiver) {
                    MeasurementHost.checkComponent(appUtils);
                    appUtils.checkOnWorkerThread();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    MeasurementHost host3 = (MeasurementHost) appUtils.host;
                    if (host3.config.isEnabled(null, clientUploadFlag)) {
                        filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    }
                    AppReceiver receiver = new AppReceiver(host3);
                    ContextHelper.registerReceiver(host3.context, receiver, filter, 2);
                    appUtils.getLog().debug.write("Registered app receiver");
                }
                if (clientUploadEligible) {
                    appMeasurement.getUploadEligibility().scheduleUpload((Long) Flags.UPLOAD_DELAY.get(null));
                }
                MeasurementHost.checkComponent(storage2);
                ConsentState consent = storage2.getConsent();
                ConsentStatus defaultAdStorage = hostConfig.consentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentStatus defaultAnalyticsStorage = hostConfig.consentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                Frontend lifecycle = appMeasurement.frontend;
                ConsentState defaultConsent = null;
                if ((defaultAdStorage == uninitialized && defaultAnalyticsStorage == uninitialized) || !ConsentState.hasPrecedence(-10, storage2.getPreferences().getInt("consent_source", 100))) {
                    if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && (consent.source == 0 || consent.source == 30 || consent.source == 10 || consent.source == 30 || consent.source == 30 || consent.source == 40)) {
                        MeasurementHost.checkFrontend(lifecycle);
                        lifecycle.applyConsent(new ConsentState(-10), false);
                    } else if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && settings != null && settings.zzg != null && ConsentState.hasPrecedence(30, storage2.getPreferences().getInt("consent_source", 100))) {
                        ConsentState storedConsent = ConsentState.fromString(30, settings.zzg);
                        for (Object value2 : storedConsent.statuses.values()) {
                            if ((ConsentStatus) value2 != uninitialized) {
                                defaultConsent = storedConsent;
                                break;
                            }
                        }
                    }
                } else {
                    EnumMap<ConsentType, ConsentStatus> defaultConsentMap = new EnumMap<>(ConsentType.class);
                    defaultConsentMap.put(ConsentType.AD_STORAGE, defaultAdStorage);
                    defaultConsentMap.put(analyticsStorage, defaultAnalyticsStorage);
                    defaultConsent = new ConsentState(defaultConsentMap, -10);
                }
                if (defaultConsent != null) {
                    MeasurementHost.checkFrontend(lifecycle);
                    lifecycle.applyConsent(defaultConsent, true);
                    consent = defaultConsent;
                }
                MeasurementHost.checkFrontend(lifecycle);
                lifecycle.initConsent(consent);
                storage2.checkOnWorkerThread();
                int dmaConsentFlags = DmaConsent.parse(storage2.getPreferences().getString("dma_consent_settings", null)).source;
                ConsentStatus adPersonalizationSignals = hostConfig.consentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                if (adPersonalizationSignals != uninitialized) {
                    MeasurementHost.checkService(logger6);
                    logger6.verbose.writeArg("Default ad personalization consent from Manifest", adPersonalizationSignals);
                }
                ConsentStatus adUserData = hostConfig.consentDefault("google_analytics_default_allow_ad_user_data", true);
                MeasurementHost host4 = (MeasurementHost) lifecycle.host;
                if (adUserData != uninitialized && ConsentState.hasPrecedence(-10, dmaConsentFlags)) {
                    MeasurementHost.checkFrontend(lifecycle);
                    EnumMap<ConsentType, ConsentStatus> consentMap = new EnumMap<>(ConsentType.class);
                    consentMap.put(ConsentType.AD_USER_DATA, adUserData);
                    DmaConsent dmaDcl = new DmaConsent(consentMap, -10, null, null);
                    lifecycle.applyDmaConsent(dmaDcl, true);
                } else if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && (dmaConsentFlags == 0 || dmaConsentFlags == 30)) {
                    MeasurementHost.checkFrontend(lifecycle);
                    lifecycle.applyDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else {
                    if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && settings != null && settings.zzg != null && ConsentState.hasPrecedence(30, dmaConsentFlags)) {
                        DmaConsent dmaDcl2 = DmaConsent.fromTcf(30, settings.zzg);
                        for (Object value3 : dmaDcl2.statuses.values()) {
                            if ((ConsentStatus) value3 != uninitialized) {
                                MeasurementHost.checkFrontend(lifecycle);
                                lifecycle.applyDmaConsent(dmaDcl2, true);
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && settings != null && settings.zzg != null && storage2.personalizedAdsSetting.get() == null) {
                        Boolean hasPersonalizedAds = DmaConsent.personalizedAdsFrom(settings.zzg);
                        if (hasPersonalizedAds != null) {
                            MeasurementHost.checkFrontend(lifecycle);
                            String origin = settings.zze;
                            String hasPersonalizedAdsStr = hasPersonalizedAds.toString();
                            host4.clock.getClass();
                            lifecycle.setUserProperty(origin, "allow_personalized_ads", hasPersonalizedAdsStr, false, System.currentTimeMillis());
                        }
                    }
                }
                Boolean tcfEnabled = hostConfig.getBoolean("google_analytics_tcf_data_enabled");
                if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                    MeasurementHost.checkService(logger6);
                    logger6.debug.write("TCF client enabled.");
                    MeasurementHost.checkFrontend(lifecycle);
                    lifecycle.checkOnWorkerThread();
                    lifecycle.getLog().debug.write("Register tcfPrefChangeListener.");
                    if (lifecycle.tcfListener == null) {
                        lifecycle.tcfAction = new DelayedAction(lifecycle, host4, 2);
                        TcfListener tcfListener = new TcfListener();
                        tcfListener.frontend = lifecycle;
                        lifecycle.tcfListener = tcfListener;
                    }
                    lifecycle.getPrefs().getDefaultPreferences().registerOnSharedPreferenceChangeListener(lifecycle.tcfListener);
                    MeasurementHost.checkFrontend(lifecycle);
                    lifecycle.readTcfData();
                }
                LongPreference firstOpen = storage2.firstOpen;
                long firstOpenTime = firstOpen.read();
                long runningTime = appMeasurement.startTimeMillis;
                if (firstOpenTime == 0) {
                    MeasurementHost.checkService(logger6);
                    logger6.verbose.writeArg("Persisting first open", Long.valueOf(runningTime));
                    firstOpen.write(runningTime);
                }
                MeasurementHost.checkFrontend(lifecycle);
                UploadSettings contextWrapper = lifecycle.uploadSettings;
                if (contextWrapper.isSgtmEnabled() && contextWrapper.isClientUpload()) {
                    MeasurementPrefs storage3 = ((MeasurementHost) contextWrapper.host).prefs;
                    MeasurementHost.checkComponent(storage3);
                    storage3.triggerState.set(null);
                }
                if (!appMeasurement.isUploadPossible()) {
                    if (appMeasurement.isMeasurementEnabled()) {
                        MeasurementHost.checkComponent(appUtils);
                        if (!appUtils.hasPermission("android.permission.INTERNET")) {
                            MeasurementHost.checkService(logger6);
                            logger6.error.write("App is missing INTERNET permission");
                        }
                        if (!appUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementHost.checkService(logger6);
                            logger6.error.write("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context ctx2 = appMeasurement.context;
                        if (!PackageCheck.of(ctx2).isPrivileged() && !hostConfig.isServiceSide()) {
                            if (!MeasurementUtils.isReceiverEnabled(ctx2)) {
                                MeasurementHost.checkService(logger6);
                                logger6.error.write("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!MeasurementUtils.isServiceEnabled(ctx2)) {
                                MeasurementHost.checkService(logger6);
                                logger6.error.write("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementHost.checkService(logger6);
                        logger6.error.write("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    boolean noGmpAppId = TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId());
                    ValueHolder sgtmDebugInfo = storage2.appInstanceId;
                    boolean hasAppId = true;
                    if (noGmpAppId) {
                        AppIdentity telemetry3 = appMeasurement.getIdentity();
                        telemetry3.checkInitialized();
                        hasAppId = !TextUtils.isEmpty(telemetry3.admobAppId);
                    }
                    if (hasAppId) {
                        appMeasurement.checkReady();
                        String appId6 = appMeasurement.getIdentity().getGmpAppId();
                        storage2.checkOnWorkerThread();
                        String lastGmpAppId = storage2.getPreferences().getString("gmp_app_id", null);
                        AppIdentity telemetry4 = appMeasurement.getIdentity();
                        telemetry4.checkInitialized();
                        String appId8 = telemetry4.admobAppId;
                        storage2.checkOnWorkerThread();
                        if (MeasurementUtils.appIdChanged(appId6, lastGmpAppId, appId8, storage2.getPreferences().getString("admob_app_id", null))) {
                            MeasurementHost.checkService(logger6);
                            logger6.info.write("Rechecking which service to use due to a GMP App Id change");
                            storage2.checkOnWorkerThread();
                            storage2.checkOnWorkerThread();
                            Boolean localMeasurementEnabled = storage2.getPreferences().contains("measurement_enabled") ? Boolean.valueOf(storage2.getPreferences().getBoolean("measurement_enabled", true)) : null;
                            SharedPreferences.Editor editor2 = storage2.getPreferences().edit();
                            editor2.clear();
                            editor2.apply();
                            if (localMeasurementEnabled != null) {
                                storage2.checkOnWorkerThread();
                                SharedPreferences.Editor editor3 = storage2.getPreferences().edit();
                                editor3.putBoolean("measurement_enabled", localMeasurementEnabled.booleanValue());
                                editor3.apply();
                            }
                            appMeasurement.getSession().reset();
                            appMeasurement.serviceClient.disconnect();
                            appMeasurement.serviceClient.connect();
                            firstOpen.write(runningTime);
                            sgtmDebugInfo.set(null);
                        }
                        String appId9 = appMeasurement.getIdentity().getGmpAppId();
                        storage2.checkOnWorkerThread();
                        SharedPreferences.Editor editor4 = storage2.getPreferences().edit();
                        editor4.putString("gmp_app_id", appId9);
                        editor4.apply();
                        AppIdentity telemetry5 = appMeasurement.getIdentity();
                        telemetry5.checkInitialized();
                        String appId10 = telemetry5.admobAppId;
                        storage2.checkOnWorkerThread();
                        SharedPreferences.Editor editor5 = storage2.getPreferences().edit();
                        editor5.putString("admob_app_id", appId10);
                        editor5.apply();
                    }
                    if (!storage2.getConsent().isGranted(analyticsStorage)) {
                        sgtmDebugInfo.set(null);
                    }
                    MeasurementHost.checkFrontend(lifecycle);
                    lifecycle.setAppInstanceId(sgtmDebugInfo.get());
                    MeasurementHost.checkComponent(appUtils);
                    try {
                        ((MeasurementHost) appUtils.host).context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException e10) {
                        ValueHolder rconConfig = storage2.rolloutState;
                        if (!TextUtils.isEmpty(rconConfig.get())) {
                            MeasurementHost.checkService(logger6);
                            logger6.caution.write("Remote config removed with active feature rollouts");
                            rconConfig.set(null);
                        }
                    }
                    boolean hasAnyAppId = true;
                    if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId())) {
                        AppIdentity telemetry6 = appMeasurement.getIdentity();
                        telemetry6.checkInitialized();
                        hasAnyAppId = !TextUtils.isEmpty(telemetry6.admobAppId);
                    }
                    if (hasAnyAppId) {
                        boolean enabled2 = appMeasurement.isMeasurementEnabled();
                        SharedPreferences sharedPreferences = storage2.preferences;
                        if (sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection")) {
                            Boolean cfgDeferredCollection = hostConfig.getBoolean("firebase_analytics_collection_deactivated");
                            if (!(cfgDeferredCollection != null && cfgDeferredCollection.booleanValue())) {
                                storage2.setDeferredCollection(!enabled2);
                            }
                        }
                        if (enabled2) {
                            MeasurementHost.checkFrontend(lifecycle);
                            lifecycle.startCollection();
                        }
                        SessionController facade = appMeasurement.sessionController;
                        MeasurementHost.checkFrontend(facade);
                        facade.sessionTimer.restart();
                        appMeasurement.getServiceClient().fetchAppInstanceId(new AtomicReference<>());
                        ServiceClient triggers2 = appMeasurement.getServiceClient();
                        Bundle bundle = storage2.defaultParams.toBundle();
                        triggers2.checkOnWorkerThread();
                        triggers2.checkInitialized();
                        AppMetadata fetchContext = triggers2.buildAppMetadata(false);
                        triggers2.enqueue(new BundleTask(triggers2, fetchContext, bundle, 11));
                    }
                }
                if (zzoy.zza() && hostConfig.isEnabled(null, Flags.TRIGGER_URIS)) {
                    MeasurementHost.checkComponent(appUtils);
                    appUtils.checkOnWorkerThread();
                    if (appUtils.getClientMode() == 1L) {
                        ConfigFlag batchingTimeout = Flags.TRIGGER_BOOT_DELAY_SECONDS;
                        if (((Integer) batchingTimeout.get(null)).intValue() > 0) {
                            long batchingDelay = ((Integer) batchingTimeout.get(null)).intValue() * 1000L + new Random().nextInt(5000);
                            appMeasurement.clock.getClass();
                            long delay = Math.max(500L, batchingDelay - SystemClock.elapsedRealtime());
                            if (delay > 500L) {
                                MeasurementHost.checkService(logger6);
                                logger6.verbose.writeArg("Waiting to fetch trigger URIs until some time after boot. Delay in millis", Long.valueOf(delay));
                            }
                            MeasurementHost.checkFrontend(lifecycle);
                            lifecycle.checkOnWorkerThread();
                            if (lifecycle.triggerFetchAction == null) {
                                lifecycle.triggerFetchAction = new DelayedAction(lifecycle, host4, 0);
                            }
                            lifecycle.triggerFetchAction.schedule(delay);
                        } else {
                            MeasurementHost.checkFrontend(lifecycle);
                            BackgroundTask fetchConfigs = new BackgroundTask(0);
                            fetchConfigs.frontend = lifecycle;
                            new Thread(fetchConfigs).start();
                        }
                    }
                }
                storage2.deferredFlag.update(true);
                return;
            }
            case 16: {
                EngineProxy runner = (EngineProxy) this.owner;
                runner.engine.checkReady();
                ConditionalProperty property = (ConditionalProperty) this.payload;
                Object value = property.userAttribute.getValue();
                UploadEngine engine = runner.engine;
                if (value == null) {
                    engine.getClass();
                    String propertyAppId = property.appId;
                    Preconditions.checkNotNull(propertyAppId);
                    AppMetadata appMetadata = engine.metadataFor(propertyAppId);
                    if (appMetadata != null) {
                        engine.removeProperty(property, appMetadata);
                    }
                    return;
                }
                engine.getClass();
                String propertyAppId = property.appId;
                Preconditions.checkNotNull(propertyAppId);
                AppMetadata appMetadata = engine.metadataFor(propertyAppId);
                if (appMetadata != null) {
                    engine.storeProperty(property, appMetadata);
                }
                return;
            }
            case 17: {
                Component task2 = (Frontend) this.payload;
                AppIdentity identity = ((MeasurementHost) task2.host).getIdentity();
                String currentId = identity.instanceId;
                String newId = (String) this.owner;
                boolean changed = currentId != null && !currentId.equals(newId);
                identity.instanceId = newId;
                if (changed) {
                    ((MeasurementHost) task2.host).getIdentity().resetInstance();
                    return;
                }
                return;
            }
            case 18: {
                Frontend appMeasurement2 = (Frontend) this.payload;
                appMeasurement2.checkOnWorkerThread();
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray sgtmTriggerIndexes = appMeasurement2.getPrefs().getTriggerIndexes();
                    for (TriggerUri sgtmTrigger : (List<TriggerUri>) this.owner) {
                        if (!sgtmTriggerIndexes.contains(sgtmTrigger.sourceId) || ((Long) sgtmTriggerIndexes.get(sgtmTrigger.sourceId)).longValue() < sgtmTrigger.timestamp) {
                            appMeasurement2.getTriggerQueue().add(sgtmTrigger);
                        }
                    }
                    appMeasurement2.processTriggerQueue();
                    return;
                }
                return;
            }
            case 19: {
                Long sessionId;
                Frontend c2 = (Frontend) this.owner;
                Component k = c2.getSessionComponent();
                if (!k.getPrefs().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    k.getLog().warning.write("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    MeasurementPrefs f = k.getPrefs();
                    ((MeasurementHost) k.host).clock.getClass();
                    if (!f.isSessionExpired(System.currentTimeMillis()) && k.getPrefs().sessionId.read() != 0L) {
                        sessionId = k.getPrefs().sessionId.read();
                    } else {
                        sessionId = null;
                    }
                }
                MeasurementHost host = (MeasurementHost) c2.host;
                zzdq resultReceiver = (zzdq) this.payload;
                if (sessionId != null) {
                    MeasurementUtils utils = host.utils;
                    MeasurementHost.checkComponent(utils);
                    utils.sendLong(resultReceiver, sessionId);
                    return;
                }
                try {
                    resultReceiver.zza(null);
                    return;
                } catch (RemoteException e11) {
                    MeasurementLog log = host.log;
                    MeasurementHost.checkService(log);
                    log.error.writeArg("getSessionId failed with exception", e11);
                    return;
                }
            }
            case 20: {
                Frontend appMeasurement3 = (Frontend) this.owner;
                MeasurementPrefs consentSettings2 = appMeasurement3.getPrefs();
                consentSettings2.checkOnWorkerThread();
                consentSettings2.checkOnWorkerThread();
                DmaConsent currentDmaConsentSettings = DmaConsent.parse(consentSettings2.getPreferences().getString("dma_consent_settings", null));
                DmaConsent newDmaConsentSettings = (DmaConsent) this.payload;
                int currentEffectiveConsent = currentDmaConsentSettings.source;
                int newEffectiveConsent = newDmaConsentSettings.source;
                if (!ConsentState.hasPrecedence(newEffectiveConsent, currentEffectiveConsent)) {
                    MeasurementLog logger8 = appMeasurement3.getLog();
                    logger8.info.writeArg("Lower precedence consent source ignored, proposed source", Integer.valueOf(newEffectiveConsent));
                    return;
                }
                SharedPreferences dmaConsentPref = consentSettings2.getPreferences();
                SharedPreferences.Editor editor6 = dmaConsentPref.edit();
                editor6.putString("dma_consent_settings", newDmaConsentSettings.serialized);
                editor6.apply();
                appMeasurement3.getLog().verbose.writeArg("Setting DMA consent(FE)", newDmaConsentSettings);
                MeasurementHost host = (MeasurementHost) appMeasurement3.host;
                ServiceClient task3 = ServiceAccess.serviceClientOf(host);
                if (!task3.usesRemoteService() || task3.getUtils().getGmsVersion() >= 241200) {
                    ServiceClient task4 = ServiceAccess.serviceClientOf(host);
                    ServiceTask fetchContext2 = new ServiceTask(0);
                    fetchContext2.client = task4;
                    task4.enqueue(fetchContext2);
                    return;
                }
                ServiceClient task5 = ServiceAccess.serviceClientOf(host);
                if (task5.isConnected()) {
                    AppMetadata fetchContext3 = task5.buildAppMetadata(false);
                    task5.enqueue(new ServiceCall(task5, fetchContext3, 4));
                    return;
                }
                return;
            }
            case 21:
                ((Frontend) this.owner).setMeasurementEnabled((Boolean) this.payload, true);
                return;
            case 22: {
                ServiceClient task6 = (ServiceClient) this.owner;
                MeasurementService remoteService = task6.service;
                if (remoteService == null) {
                    task6.getLog().error.write("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screenView = (ScreenInfo) this.payload;
                    if (screenView == null) {
                        remoteService.setCurrentScreen(0L, null, null, ((MeasurementHost) task6.host).context.getPackageName());
                    } else {
                        remoteService.setCurrentScreen(screenView.screenId, screenView.screenName, screenView.screenClass, ((MeasurementHost) task6.host).context.getPackageName());
                    }
                    task6.onScreenSent();
                    return;
                } catch (RemoteException e12) {
                    task6.getLog().error.writeArg("Failed to send current screen to the service", e12);
                    return;
                }
            }
            case 23: {
                Frontend frontend = ((AppMeasurementDynamiteService) this.owner).host.frontend;
                MeasurementHost.checkFrontend(frontend);
                CallbackAdapter interceptor = (CallbackAdapter) this.payload;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                EventInterceptor currentInterceptor = frontend.interceptor;
                if (interceptor != currentInterceptor) {
                    Preconditions.checkState(currentInterceptor == null, "EventInterceptor already set.");
                }
                frontend.interceptor = interceptor;
                return;
            }
            case 24: {
                ServiceClient client = ((ServiceConnectionHandler) this.owner).client;
                client.checkOnWorkerThread();
                if (client.service != null) {
                    client.service = null;
                    client.getLog().verbose.writeArg("Disconnected from device MeasurementService", (ComponentName) this.payload);
                    client.checkOnWorkerThread();
                    client.connect();
                }
                return;
            }
            case 25: {
                Log.v("FA", "AppMeasurementJobService processed last Scion upload request.");
                JobRunner job2 = (JobRunner) this.payload;
                JobCallback service3 = (JobCallback) ((Service) job2.service);
                service3.jobFinished((JobParameters) this.owner);
                return;
            }
            case 26: {
                UploadEngine supplier = (UploadEngine) this.payload;
                supplier.checkReady();
                supplier.getWorker().checkOnWorkerThread();
                if (supplier.pendingTasks == null) {
                    supplier.pendingTasks = new ArrayList<>();
                }
                Runnable task7 = (Runnable) this.owner;
                supplier.pendingTasks.add(task7);
                supplier.processPending();
                return;
            }
            case 27: {
                StateCallback networkCallback = (StateCallback) this.payload;
                ((ConnectivityWatcher) this.owner).connectivityManager.unregisterNetworkCallback(networkCallback);
                return;
            }
            case 28: {
                ConnectivityReceiver receiver2 = (ConnectivityReceiver) this.payload;
                ((ConnectivityWatcher) this.owner).context.unregisterReceiver(receiver2);
                return;
            }
            default: {
                DragHelper dragHelper = ((SwipeDismissBehavior) this.owner).dragHelper;
                if (dragHelper != null && dragHelper.settle()) {
                    Field field = ViewAccess.reflectedField;
                    ((View) this.payload).postOnAnimation(this);
                    return;
                }
                return;
            }
        }
    }

    public DispatchRunnable(TokenRefresher firebaseAuth, String uid) {
        this.switching_field = 8;
        this.owner = firebaseAuth;
        Preconditions.checkNotEmpty(uid);
        this.payload = uid;
    }

    /** Runs the executor's queued tasks one after another until the queue is empty. */
    public void drainTaskQueue() {
        boolean claimed = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((SerialExecutor) this.owner).queue) {
                    if (!claimed) {
                        SerialExecutor executor = (SerialExecutor) this.owner;
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = 4;
                        claimed = true;
                    }
                    Runnable next = (Runnable) ((SerialExecutor) this.owner).queue.poll();
                    this.payload = next;
                    if (next == null) {
                        ((SerialExecutor) this.owner).state = 1;
                        return;
                    }
                }
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    SerialExecutor.LOGGER.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), (Throwable) e);
                } finally {
                    this.payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
