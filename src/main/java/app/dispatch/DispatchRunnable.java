/*
 * Runs one of many unrelated jobs, chosen by an integer kind fixed at construction: font, future,
 * coroutine and sign-in callbacks; a serial-executor worker; a batched dispatcher loop; loader
 * result delivery; overflow menu opening; the full measurement start-up; consent and service
 * calls; connectivity unregistration; and swipe-dismiss settling. Each constructor stores the kind
 * plus two object slots, and run() casts those slots to whatever types its branch expects, so a
 * kind paired with the wrong objects fails at the cast. Kinds 9 and 10 overwrite the payload slot
 * with the task currently running. drainTaskQueue serves kind 9 and shares the executor's queue
 * lock and state field with the error handling in run().
 */
package app.dispatch;

import actionmenu.MenuPresenter;
import actionmenu.OverflowPopup;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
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
    /**
     * Selects the branch taken by run() and toString(); final, so one instance keeps one role for
     * its lifetime. Kinds 0 to 28 have explicit cases, and any other value falls to the default
     * branch, which treats owner as a SwipeDismissBehavior and payload as a View (the constructor
     * below uses 29 for that).
     */
    public final int switching_field;
    /**
     * The object the job acts on or delivers. For kinds 9 and 10 it is rewritten with each task as
     * it is taken from the queue, which is how toString() for kind 9 can report the running task.
     */
    public Object payload;
    /**
     * The object that receives the result or holds the shared state; for kind 9 it is the
     * SerialExecutor whose queue doubles as the lock for its state field.
     */
    public Object owner;

    /**
     * Leaves both slots null; because run() casts and dereferences them, a caller must fill the
     * public fields before running any kind whose branch reads them.
     */
    public DispatchRunnable(int kind) {
        this.switching_field = kind;
    }

    /**
     * General form taking payload before owner; the four-argument constructor below takes the same
     * two objects in the opposite order.
     */
    public DispatchRunnable(int kind, Object payload, Object owner) {
        this.switching_field = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Builds a kind-14 job in which payload is the install-referrer service binding and owner is
     * the connection carrying the package name to query.
     */
    public DispatchRunnable(ReferrerConnection owner, zzbz payload, ReferrerConnection referrerManager) {
        this.switching_field = 14;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Same slots as the three-argument constructor, but owner comes first and the kind third, so
     * call sites must keep this order straight.
     */
    public DispatchRunnable(Object owner, Object payload, int kind, boolean isEnabled) {
        this.switching_field = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Worker for a serial executor (kind 9); payload starts null and is filled by drainTaskQueue
     * with each task as it runs.
     */
    public DispatchRunnable(SerialExecutor owner) {
        this.switching_field = 9;
        this.owner = owner;
    }

    /**
     * Kind 29 is handled only by the default branch of run(), which keeps settling the drag and
     * reposts this same object on the view every animation frame until settling ends.
     */
    public DispatchRunnable(SwipeDismissBehavior owner, View payload, boolean isEnabled) {
        this.switching_field = 29;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public String toString() {
        // Only kinds 2 and 9 produce custom text; every other kind uses Object's default
        // representation.
        switch (this.switching_field) {
            case 2: {
                // The helper keeps a linked chain of nodes and a tail pointer; appending a node
                // that holds the callback adapter (owner) and advancing the tail makes the adapter
                // appear in the output.
                ValueHolder helper = FutureHelpers.toStringHelper(this);
                ValueNode node = new ValueNode(4, false);
                ((ValueNode) helper.tail).next = node;
                helper.tail = node;
                node.value = this.owner;
                return helper.toString();
            }
            case 9: {
                Runnable runnable = (Runnable) this.payload;
                // While a task runs, payload holds it and the text names it; otherwise the
                // executor's state is mapped from 1 to 4 onto IDLE, QUEUING, QUEUED and RUNNING,
                // and any other value prints "null". For example an idle executor gives
                // "SequentialExecutorWorker{state=IDLE}".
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

    @Override
    public final void run() {
        // Every branch casts payload and owner to fixed types, so the kind must match the objects
        // the constructor was given or the cast throws ClassCastException.
        switch (this.switching_field) {
            case 0: {
                // Kind 0 hands the loaded typeface held in owner to the font request's callback;
                // when the callback is null the result is dropped without error.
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
                // Kind 2 completes the registration of one trigger URI: payload is the finished
                // future and owner the adapter that carries the frontend (target) and the trigger
                // (item).
                CallbackAdapter adapter = (CallbackAdapter) this.owner;
                PendingResult future = (PendingResult) this.payload;
                try {
                    // The future's value is ignored; only whether it failed matters. An
                    // ExecutionException is unwrapped to its cause, while runtime exceptions and
                    // Errors are passed on as they are, and each failure path returns before any
                    // success bookkeeping.
                    FutureHelpers.getDone(future);
                } catch (ExecutionException e) {
                    adapter.onFailure(e.getCause());
                    return;
                } catch (RuntimeException e) {
                    adapter.onFailure(e);
                    return;
                } catch (Error e) {
                    adapter.onFailure(e);
                    return;
                }
                // On success the frontend must be on its worker thread; the registering flag is
                // cleared and the backoff reset to 1 so the next failure starts backing off
                // afresh, and processing the trigger queue again starts the next pending
                // registration.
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
                // Kind 8 looks up the auth instance by the name stored in payload (checked
                // non-empty by the constructor) and forces a token refresh for the current user;
                // with no signed-in user nothing happens, and a failed refresh is reported to a
                // listener built from this runnable with mode 3.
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
                    // Kind 9 runs the serial executor's queue until it is empty.
                    drainTaskQueue();
                    return;
                } catch (Error e) {
                    // If a task throws an Error, the state is reset to 1 (idle) under the queue
                    // lock before rethrowing. Without this the state would stay at 4, and
                    // drainTaskQueue returns at once whenever it sees 4, so no later worker would
                    // ever drain the queue again.
                    synchronized (((SerialExecutor) this.owner).queue) {
                        ((SerialExecutor) this.owner).state = 1;
                    }
                    throw e;
                }
            case 10: {
                // Kind 10 runs the task in payload and then keeps pulling tasks from the
                // LimitedQueue in owner, counting how many have run in this turn.
                int runCount = 0;
                LimitedQueue queue;
                // Runs up to 16 queued tasks in a row before handing the rest back to the dispatcher.
                do {
                    // A throwing task is reported to the coroutine error handler with an empty
                    // context, so one failure does not stop the tasks after it.
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable t) {
                        CoroutineErrors.handle(EmptyContext.INSTANCE, t);
                    }
                    queue = (LimitedQueue) this.owner;
                    // A null next task means the queue is empty and this worker simply ends.
                    // Otherwise the next task is kept in payload, so after the sixteenth task
                    // payload already holds the seventeenth: with 20 tasks waiting, 16 run now and
                    // the rest start on the re-dispatched run.
                    Runnable next = queue.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.payload = next;
                } while (++runCount < 16);
                // Handing this same object back to the dispatcher yields the thread to other work
                // between batches; the next run begins with the task already stored in payload.
                TaskDispatcher dispatcher = queue.dispatcher;
                dispatcher.dispatch(queue, this);
                return;
            }
            case 11: {
                // Kind 11 delivers the result of a background load: owner is the load task and
                // payload the value it produced.
                LoadTask task = (LoadTask) this.owner;
                Object value = this.payload;
                // A cancelled task's value is dropped; if the loader was waiting for this task to
                // finish cancelling, that wait is cleared and the queued task is started.
                if (task.cancelled.get()) {
                    TaskLoader loader = task.loader;
                    if (loader.cancellingTask == task) {
                        loader.cancellingTask = null;
                        loader.executePendingTask();
                    }
                } else {
                    TaskLoader loader = task.loader;
                    // A task that is no longer the loader's active one has been superseded and is
                    // handled like a cancelled task, so a stale value never reaches observers.
                    if (loader.activeTask != task) {
                        if (loader.cancellingTask == task) {
                            loader.cancellingTask = null;
                            loader.executePendingTask();
                        }
                    } else if (!loader.abandoned) {
                        loader.activeTask = null;
                        LiveData liveData = loader.liveData;
                        if (liveData != null) {
                            // On the main thread the value is set directly. Off it, the value is
                            // stored in pendingData under the data lock and a main-thread post is
                            // queued only when the slot was empty (NOT_SET), so several results
                            // arriving before the main thread runs collapse into one dispatch
                            // carrying the latest value.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                liveData.setValue(value);
                            } else {
                                boolean postTask = false;
                                synchronized (liveData.dataLock) {
                                    if (liveData.pendingData == LiveData.NOT_SET) {
                                        postTask = true;
                                    }
                                    liveData.pendingData = value;
                                }
                                if (postTask) {
                                    TaskRunner.getInstance().postToMainThread(liveData.postValueRunnable);
                                }
                            }
                        }
                    }
                }
                // Status 3 is set on every path through this branch, whether or not the value was
                // delivered.
                task.status = 3;
                return;
            }
            case 12: {
                // Kind 12 opens a pending overflow popup (payload) for the menu presenter (owner).
                MenuPresenter presenter = (MenuPresenter) this.owner;
                MenuModel menuModel = presenter.menu;
                if (menuModel != null) {
                    MenuCallbackBridge bridge = menuModel.callback;
                    if (bridge != null) {
                        ((ActionMenuView) bridge.menuView).getClass();
                    }
                }
                View view = presenter.containerView;
                // The popup is shown only when the container view is attached to a window (its
                // window token is non-null); a detached view skips showing but still clears the
                // pending request below.
                if (view != null && view.getWindowToken() != null) {
                    OverflowPopup popup = (OverflowPopup) this.payload;
                    // When the direct attempt fails, the popup is shown at offset 0,0 if it has an
                    // anchor; only a popup that was actually shown is recorded on the presenter,
                    // so with no anchor the field keeps its old value.
                    if (!popup.tryShow()) {
                        if (popup.anchor != null) {
                            popup.show(0, 0, false, false);
                            presenter.overflowPopup = popup;
                        }
                    } else {
                        presenter.overflowPopup = popup;
                    }
                }
                // The pending-open request is cleared on every path, so the presenter does not
                // treat this request as still outstanding.
                presenter.pendingOpen = null;
                return;
            }
            case 13: {
                ((ScheduledComponent) this.payload).prepare();
                if (!ThreadChecks.isMainThread()) {
                    // A scheduledAt of 0 means nothing is pending. Reading and then zeroing it
                    // before firing means a second run of this same job finds 0 and does nothing.
                    boolean wasScheduled = ((DelayedTask) this.owner).scheduledAt != 0;
                    ((DelayedTask) this.owner).scheduledAt = 0L;
                    if (wasScheduled) {
                        ((DelayedTask) this.owner).fire();
                        return;
                    }
                    return;
                }
                ((ScheduledComponent) this.payload).getWorker().post(this);
                return;
            }
            case 14: {
                // Kind 14 must run on the measurement worker thread; it asks the install-referrer
                // service for details of the connection's package, logging a null response or any
                // exception message as an error.
                ReferrerConnection connection = (ReferrerConnection) this.owner;
                InstallReferrerFetcher fetcher = connection.referrer;
                MeasurementHost host = fetcher.host;
                Worker worker = host.worker;
                MeasurementHost.checkService(worker);
                worker.checkOnWorkerThread();
                zzbz installReferrerService = (zzbz) this.payload;
                MeasurementLog logger = host.log;
                Bundle bundle = new Bundle();
                bundle.putString("package_name", connection.packageName);
                try {
                    if (installReferrerService.zza(bundle) == null) {
                        MeasurementHost.checkService(logger);
                        logger.error.write("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementHost.checkService(logger);
                    logger.error.writeArg("Exception occurred while retrieving the Install Referrer", e.getMessage());
                }
                MeasurementHost.checkService(worker);
                worker.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 15: {
                // Kind 15 is the one-time start-up of the measurement host on its worker thread,
                // with InitParams in payload. The exposure tracker, identity, local store and
                // service client are created and registered first; then utils, prefs, identity and
                // the upload scheduler are initialized in turn, each throwing if its own
                // initialized flag is already set and each incrementing initializedCount, which is
                // checked against componentCount further down.
                MeasurementHost appMeasurement = (MeasurementHost) this.owner;
                Worker worker = appMeasurement.worker;
                MeasurementHost.checkService(worker);
                worker.checkOnWorkerThread();
                ExposureTracker exposureTracker = new ExposureTracker(appMeasurement);
                exposureTracker.initializeTracker();
                appMeasurement.exposureTracker = exposureTracker;
                InitParams params = (InitParams) this.payload;
                long startTimestamp = params.creationTimestamp;
                AppIdentity identity = new AppIdentity(appMeasurement);
                // The instance fields are cleared and the app start time taken from the creation
                // timestamp in the init parameters before the identity registers itself.
                identity.instanceTimestamp = 0L;
                identity.instanceId = null;
                identity.appStartTime = startTimestamp;
                identity.registerForInit();
                appMeasurement.identity = identity;
                LocalStore localStore = new LocalStore(appMeasurement);
                localStore.registerForInit();
                appMeasurement.localStore = localStore;
                ServiceClient serviceClient = new ServiceClient(appMeasurement);
                serviceClient.registerForInit();
                appMeasurement.serviceClient = serviceClient;
                MeasurementUtils appUtils = appMeasurement.utils;
                if (appUtils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                appUtils.checkOnWorkerThread();
                // A first draw of 0 triggers exactly one more draw; if that is also 0, a caution
                // is logged and that value is what gets stored.
                SecureRandom random = new SecureRandom();
                long newId = random.nextLong();
                if (newId == 0 && (newId = random.nextLong()) == 0) {
                    appUtils.getLog().caution.write("Utils falling back to Random for random id");
                }
                appUtils.randomId.set(newId);
                ((MeasurementHost) appUtils.host).initializedCount.incrementAndGet();
                appUtils.initialized = true;
                MeasurementPrefs prefs = appMeasurement.prefs;
                if (prefs.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // The preferences file is opened in private mode. has_been_opened is read first
                // and only then written as true, so the flag in memory is false on the very first
                // start and true on every start after it.
                prefs.preferences = ((MeasurementHost) prefs.host).context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
                prefs.hasBeenOpened = prefs.preferences.getBoolean("has_been_opened", false);
                if (!prefs.hasBeenOpened) {
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putBoolean("has_been_opened", true);
                    editor.apply();
                }
                // The health monitor period comes from a flag and is clamped at zero, so a flag
                // value of -5 gives 0.
                long samplePeriod = (Long) Flags.SAMPLE_PERIOD.get(null);
                prefs.healthMonitor = new TimedPreference(prefs, Math.max(0L, samplePeriod));
                ((MeasurementHost) prefs.host).initializedCount.incrementAndGet();
                prefs.initialized = true;
                if (identity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                MeasurementHost identityHost = (MeasurementHost) identity.host;
                Context ctx = identityHost.context;
                String resourcePackage = identityHost.resourcePackage;
                String appId = ctx.getPackageName();
                PackageManager packageManager = ctx.getPackageManager();
                // Fallbacks kept when the PackageManager is missing or a lookup fails: installer
                // "unknown", version name and label "Unknown", and version code Integer.MIN_VALUE.
                String installerPackage = "unknown";
                String versionName = "Unknown";
                String appLabel = "Unknown";
                int versionCode = Integer.MIN_VALUE;
                int instantApp = 0;
                if (packageManager == null) {
                    MeasurementLog log = identity.getLog();
                    LoggableValue loggableAppId = MeasurementLog.loggableId(appId);
                    log.error.writeArg("PackageManager is null, app identity information might be inaccurate. appId", loggableAppId);
                } else {
                    try {
                        installerPackage = packageManager.getInstallerPackageName(appId);
                    } catch (IllegalArgumentException e) {
                        MeasurementLog log = identity.getLog();
                        LoggableValue loggableAppId = MeasurementLog.loggableId(appId);
                        log.error.writeArg("Error retrieving app installer package name. appId", loggableAppId);
                    }
                    // A null installer is recorded as "manual_install" and the Play Store's
                    // package name becomes an empty string; any other installer name is kept as
                    // returned.
                    if (installerPackage == null) {
                        installerPackage = "manual_install";
                    } else if ("com.android.vending".equals(installerPackage)) {
                        installerPackage = "";
                    }
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                        // The label replaces "Unknown" only when it is non-empty. If the package
                        // is not found, every default stays and the error log includes the label
                        // value at that moment.
                        if (packageInfo != null) {
                            CharSequence label = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            if (!TextUtils.isEmpty(label)) {
                                appLabel = label.toString();
                            }
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        MeasurementLog log = identity.getLog();
                        LoggableValue loggableAppId = MeasurementLog.loggableId(appId);
                        log.error.writeArgs("Error retrieving package info. appId, appName", loggableAppId, appLabel);
                    }
                }
                identity.packageName = appId;
                identity.installerPackage = installerPackage;
                identity.versionName = versionName;
                identity.versionCode = versionCode;
                identity.appLabel = appLabel;
                identity.installTimestamp = 0L;
                String appIdOverride = identityHost.appIdOverride;
                // An override id counts only when it is non-empty and the host's origin is "am";
                // in that case it becomes the initial admob app id.
                boolean isAmp = !TextUtils.isEmpty(appIdOverride) && "am".equals(identityHost.origin);
                int collectionState = identityHost.getCollectionState();
                // Only state 0 counts as collection enabled; 1 to 8 each log their specific
                // reason, and any other value logs a generic disabled message plus a severe one.
                switch (collectionState) {
                    case 0:
                        identity.getLog().verbose.write("App measurement collection enabled");
                        break;
                    case 1:
                        identity.getLog().info.write("App measurement deactivated via the manifest");
                        break;
                    case 2:
                        identity.getLog().verbose.write("App measurement deactivated via the init parameters");
                        break;
                    case 3:
                        identity.getLog().info.write("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        identity.getLog().info.write("App measurement disabled via the manifest");
                        break;
                    case 5:
                        identity.getLog().verbose.write("App measurement disabled via the init parameters");
                        break;
                    case 6:
                        identity.getLog().warning.write("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        identity.getLog().info.write("App measurement disabled via the global data collection setting");
                        break;
                    case 8:
                        identity.getLog().info.write("App measurement disabled due to denied storage consent");
                        break;
                    default:
                        identity.getLog().info.write("App measurement disabled");
                        identity.getLog().severe.write("Invalid scion state in identity");
                        break;
                }
                boolean collectionEnabled = collectionState == 0;
                identity.gmpAppId = "";
                identity.admobAppId = "";
                if (isAmp) {
                    identity.admobAppId = appIdOverride;
                }
                // google_app_id is read from the configured resource package, or from the helper's
                // package name when none is configured; a zero identifier or a missing resource
                // leaves gmpAppId as an empty string.
                try {
                    Resources res = ctx.getResources();
                    int identifier = res.getIdentifier("google_app_id", "string", !TextUtils.isEmpty(resourcePackage) ? resourcePackage : ResourceHelper.packageNameFor(ctx));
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
                    identity.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
                    // admob_app_id is read only when a google app id was found, and it then
                    // overwrites any value set from the override above, possibly with null if that
                    // resource is absent.
                    if (!TextUtils.isEmpty(googleAppId)) {
                        Resources res2 = ctx.getResources();
                        int identifier2 = res2.getIdentifier("admob_app_id", "string", !TextUtils.isEmpty(resourcePackage) ? resourcePackage : ResourceHelper.packageNameFor(ctx));
                        String admobAppId;
                        if (identifier2 != 0) {
                            try {
                                admobAppId = res2.getString(identifier2);
                            } catch (Resources.NotFoundException missing) {
                                admobAppId = null;
                            }
                        } else {
                            admobAppId = null;
                        }
                        identity.admobAppId = admobAppId;
                    }
                    if (collectionEnabled) {
                        identity.getLog().verbose.writeArgs("App measurement enabled for app package, google app id", identity.packageName, !TextUtils.isEmpty(identity.gmpAppId) ? identity.gmpAppId : identity.admobAppId);
                    }
                } catch (IllegalStateException e) {
                    MeasurementLog log = identity.getLog();
                    LoggableValue loggableAppId = MeasurementLog.loggableId(appId);
                    log.error.writeArgs("Fetching Google App Id failed with exception. appId", loggableAppId, e);
                }
                identity.safelistedEvents = null;
                MeasurementConfig measurementConfig = identityHost.config;
                BaseBundle metadata = measurementConfig.getMetadata();
                // The safelist comes from an integer manifest metadata entry naming a string-array
                // resource; a null metadata bundle is logged and leaves the list null.
                Integer safelistedEventsRes = null;
                if (metadata == null) {
                    measurementConfig.getLog().error.write("Failed to load metadata: Metadata bundle is null");
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    safelistedEventsRes = metadata.getInt("analytics.safelisted_events");
                }
                List<String> safelistedEvents = null;
                if (safelistedEventsRes != null) {
                    try {
                        String[] stringArray = ((MeasurementHost) measurementConfig.host).context.getResources().getStringArray(safelistedEventsRes);
                        if (stringArray != null) {
                            safelistedEvents = Arrays.asList(stringArray);
                        }
                    } catch (Resources.NotFoundException e) {
                        measurementConfig.getLog().error.writeArg("Failed to load string array from metadata: resource not found", e);
                    }
                }
                // A null list, an empty list, or one containing an invalid event name all leave
                // safelistedEvents null; only the empty list is also warned about.
                if (safelistedEvents != null) {
                    if (safelistedEvents.isEmpty()) {
                        identity.getLog().warning.write("Safelisted event list is empty. Ignoring");
                    } else {
                        Iterator<String> it = safelistedEvents.iterator();
                        // The list is only kept when every entry is a valid event name.
                        while (true) {
                            if (it.hasNext()) {
                                String listEntry = it.next();
                                if (!identity.getUtils().isValidEventName("safelisted event", listEntry)) {
                                    break;
                                }
                            } else {
                                identity.safelistedEvents = safelistedEvents;
                                break;
                            }
                        }
                    }
                }
                // The instant-app flag is 1 only when a PackageManager exists and the device
                // reports the app as instant; in every other case it is 0.
                if (packageManager != null) {
                    if (DeviceInfo.isInstantApp(ctx)) {
                        instantApp = 1;
                    }
                    identity.instantAppFlag = instantApp;
                } else {
                    identity.instantAppFlag = 0;
                }
                ((MeasurementHost) identity.host).initializedCount.incrementAndGet();
                identity.initialized = true;
                UploadJobScheduler scheduler = new UploadJobScheduler(appMeasurement);
                scheduler.registerForInit();
                appMeasurement.jobScheduler = scheduler;
                if (scheduler.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // The scheduler keeps the platform JobScheduler service fetched from the host
                // context; it is marked initialized after this and counted like the components
                // above.
                scheduler.jobScheduler = (JobScheduler) ((MeasurementHost) scheduler.host).context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ((MeasurementHost) scheduler.host).initializedCount.incrementAndGet();
                scheduler.initialized = true;
                MeasurementLog log = appMeasurement.log;
                MeasurementHost.checkService(log);
                Long version = 114010L;
                LogChannel info = log.info;
                info.writeArg("App measurement initialized, version", version);
                MeasurementHost.checkService(log);
                info.write("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appIdentifier = identity.getAppIdentifier();
                MeasurementConfig hostConfig = appMeasurement.config;
                // The debug-mode hint is logged only without an app id override: if this app
                // matches the configured debug app, the message tells how to turn fast logging
                // off, otherwise it prints the command with this app's identifier.
                if (TextUtils.isEmpty(appMeasurement.appIdOverride)) {
                    if (appUtils.matchesDebugApp(appIdentifier, hostConfig.debugAppName)) {
                        MeasurementHost.checkService(log);
                        info.write("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementHost.checkService(log);
                        info.write("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appIdentifier);
                    }
                }
                MeasurementHost.checkService(log);
                log.debug.write("Debug-level message logging enabled");
                // Each component initialized above incremented initializedCount. A mismatch with
                // componentCount is only logged as an error; start-up continues regardless.
                int expectedCount = appMeasurement.componentCount;
                AtomicInteger initializedCount = appMeasurement.initializedCount;
                if (expectedCount != initializedCount.get()) {
                    MeasurementHost.checkService(log);
                    Integer expected = appMeasurement.componentCount;
                    Integer actual = initializedCount.get();
                    log.error.writeArgs("Not all components initialized", expected, actual);
                }
                appMeasurement.initialized = true;
                zzdz initArgs = params.initArgs;
                MeasurementHost.checkService(worker);
                worker.checkOnWorkerThread();
                ConfigFlag clientUploadFlag = Flags.CLIENT_UPLOAD;
                // Client upload is eligible only when its flag is on and the scheduler reports
                // eligibility. The app receiver is registered when eligible, or when trigger URIs
                // are supported, their flag is on and the client mode is 1.
                boolean clientUploadEligible = hostConfig.isEnabled(null, clientUploadFlag) && appMeasurement.getJobScheduler().getStatus() == zzgf.zzo.zza.CLIENT_UPLOAD_ELIGIBLE;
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
                    // The filter always carries the triggers-available action and adds
                    // batches-available only under the client-upload flag; the receiver is
                    // registered as exported so broadcasts from other processes can reach it.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    MeasurementHost utilsHost = (MeasurementHost) appUtils.host;
                    if (utilsHost.config.isEnabled(null, clientUploadFlag)) {
                        filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    }
                    AppReceiver receiver = new AppReceiver(utilsHost);
                    ContextHelper.registerReceiver(utilsHost.context, receiver, filter, Context.RECEIVER_EXPORTED);
                    appUtils.getLog().debug.write("Registered app receiver");
                }
                if (clientUploadEligible) {
                    // The upload job is scheduled with the flag-configured delay only when client
                    // upload is eligible.
                    appMeasurement.getJobScheduler().scheduleUpload((Long) Flags.UPLOAD_DELAY.get(null));
                }
                MeasurementHost.checkComponent(prefs);
                ConsentState consent = prefs.getConsent();
                ConsentStatus defaultAdStorage = hostConfig.consentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentStatus defaultAnalyticsStorage = hostConfig.consentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                Frontend frontend = appMeasurement.frontend;
                ConsentState defaultConsent = null;
                // Manifest defaults (source -10) are used only when at least one of the two
                // storage defaults is set and ConsentState.hasPrecedence(-10, stored source)
                // holds, with a missing stored source read as 100. Otherwise, with a google app id
                // and a stored source of 0, 10, 30 or 40, an empty -10 state is applied with
                // false; without a google app id, the init-args consent (source 30) is used only
                // if its source has precedence and at least one of its statuses is set.
                if ((defaultAdStorage == uninitialized && defaultAnalyticsStorage == uninitialized) || !ConsentState.hasPrecedence(-10, prefs.getPreferences().getInt("consent_source", 100))) {
                    if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && (consent.source == 0 || consent.source == 30 || consent.source == 10 || consent.source == 40)) {
                        MeasurementHost.checkFrontend(frontend);
                        frontend.applyConsent(new ConsentState(-10), false);
                    } else if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && initArgs != null && initArgs.zzg != null && ConsentState.hasPrecedence(30, prefs.getPreferences().getInt("consent_source", 100))) {
                        ConsentState initArgsConsent = ConsentState.fromString(30, initArgs.zzg);
                        for (ConsentStatus status : initArgsConsent.statuses.values()) {
                            if (status != uninitialized) {
                                defaultConsent = initArgsConsent;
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
                // The chosen default, if any, is applied with true and replaces the stored consent
                // passed to initConsent.
                if (defaultConsent != null) {
                    MeasurementHost.checkFrontend(frontend);
                    frontend.applyConsent(defaultConsent, true);
                    consent = defaultConsent;
                }
                MeasurementHost.checkFrontend(frontend);
                frontend.initConsent(consent);
                prefs.checkOnWorkerThread();
                // DMA consent follows similar rules to storage consent: a manifest ad_user_data
                // default is applied when it is set and -10 has precedence over the stored DMA
                // source; otherwise, with a google app id and a stored source of 0 or 30, an empty
                // -10 DMA state is applied; otherwise values are taken from the init arguments.
                int dmaConsentSource = DmaConsent.parse(prefs.getPreferences().getString("dma_consent_settings", null)).source;
                ConsentStatus adPersonalizationSignals = hostConfig.consentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                if (adPersonalizationSignals != uninitialized) {
                    MeasurementHost.checkService(log);
                    log.verbose.writeArg("Default ad personalization consent from Manifest", adPersonalizationSignals);
                }
                ConsentStatus adUserData = hostConfig.consentDefault("google_analytics_default_allow_ad_user_data", true);
                MeasurementHost frontendHost = (MeasurementHost) frontend.host;
                if (adUserData != uninitialized && ConsentState.hasPrecedence(-10, dmaConsentSource)) {
                    MeasurementHost.checkFrontend(frontend);
                    EnumMap<ConsentType, ConsentStatus> consentMap = new EnumMap<>(ConsentType.class);
                    consentMap.put(ConsentType.AD_USER_DATA, adUserData);
                    DmaConsent dmaConsent = new DmaConsent(consentMap, -10, null, null);
                    frontend.applyDmaConsent(dmaConsent, true);
                } else if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && (dmaConsentSource == 0 || dmaConsentSource == 30)) {
                    MeasurementHost.checkFrontend(frontend);
                    frontend.applyDmaConsent(new DmaConsent((Boolean) null, -10, null, null), true);
                } else {
                    if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && initArgs != null && initArgs.zzg != null && ConsentState.hasPrecedence(30, dmaConsentSource)) {
                        DmaConsent dmaConsent = DmaConsent.fromString(30, initArgs.zzg);
                        for (ConsentStatus status : dmaConsent.statuses.values()) {
                            if (status != uninitialized) {
                                MeasurementHost.checkFrontend(frontend);
                                frontend.applyDmaConsent(dmaConsent, true);
                                break;
                            }
                        }
                    }
                    // allow_personalized_ads is set from the init arguments only without a google
                    // app id and only when no personalized-ads setting is stored yet, so a stored
                    // choice is never overwritten here.
                    if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && initArgs != null && initArgs.zzg != null && prefs.personalizedAdsSetting.get() == null) {
                        Boolean hasPersonalizedAds = DmaConsent.personalizedAdsFrom(initArgs.zzg);
                        if (hasPersonalizedAds != null) {
                            MeasurementHost.checkFrontend(frontend);
                            String origin = initArgs.zze;
                            String hasPersonalizedAdsStr = hasPersonalizedAds.toString();
                            frontend.setUserProperty(origin, "allow_personalized_ads", hasPersonalizedAdsStr, false, System.currentTimeMillis());
                        }
                    }
                }
                // TCF support is on unless the manifest flag is explicitly false; a missing flag
                // counts as enabled. The listener and its delayed action are created once and
                // reused, then registered on the default preferences before the current TCF data
                // is read.
                Boolean tcfEnabled = hostConfig.getBoolean("google_analytics_tcf_data_enabled");
                if (tcfEnabled == null || tcfEnabled) {
                    MeasurementHost.checkService(log);
                    log.debug.write("TCF client enabled.");
                    MeasurementHost.checkFrontend(frontend);
                    frontend.checkOnWorkerThread();
                    frontend.getLog().debug.write("Register tcfPrefChangeListener.");
                    if (frontend.tcfListener == null) {
                        frontend.tcfAction = new DelayedAction(frontend, frontendHost, 2);
                        TcfListener tcfListener = new TcfListener();
                        tcfListener.frontend = frontend;
                        frontend.tcfListener = tcfListener;
                    }
                    frontend.getPrefs().getDefaultPreferences().registerOnSharedPreferenceChangeListener(frontend.tcfListener);
                    MeasurementHost.checkFrontend(frontend);
                    frontend.readTcfData();
                }
                // First-open time is written only when the stored value is 0, so later starts keep
                // the original time.
                LongPreference firstOpen = prefs.firstOpen;
                long firstOpenTime = firstOpen.read();
                long startTimeMillis = appMeasurement.startTimeMillis;
                if (firstOpenTime == 0) {
                    MeasurementHost.checkService(log);
                    log.verbose.writeArg("Persisting first open", startTimeMillis);
                    firstOpen.write(startTimeMillis);
                }
                MeasurementHost.checkFrontend(frontend);
                UploadSettings uploadSettings = frontend.uploadSettings;
                // The stored trigger state is cleared only when both sgtm and client upload are
                // enabled.
                if (uploadSettings.isSgtmEnabled() && uploadSettings.isClientUpload()) {
                    MeasurementPrefs uploadPrefs = ((MeasurementHost) uploadSettings.host).prefs;
                    MeasurementHost.checkComponent(uploadPrefs);
                    uploadPrefs.triggerState.set(null);
                }
                // When uploading is impossible and measurement is enabled, each missing permission
                // is logged; the receiver and service checks are skipped for system apps and on
                // the service side.
                if (!appMeasurement.isUploadPossible()) {
                    if (appMeasurement.isMeasurementEnabled()) {
                        MeasurementHost.checkComponent(appUtils);
                        if (!appUtils.hasPermission("android.permission.INTERNET")) {
                            MeasurementHost.checkService(log);
                            log.error.write("App is missing INTERNET permission");
                        }
                        if (!appUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementHost.checkService(log);
                            log.error.write("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context appContext = appMeasurement.context;
                        if (!PackageCheck.of(appContext).isSystemApp() && !hostConfig.isServiceSide()) {
                            if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                                MeasurementHost.checkService(log);
                                log.error.write("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!MeasurementUtils.isServiceEnabled(appContext)) {
                                MeasurementHost.checkService(log);
                                log.error.write("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementHost.checkService(log);
                        log.error.write("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    boolean noGmpAppId = TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId());
                    ValueHolder appInstanceId = prefs.appInstanceId;
                    boolean hasAppId = true;
                    // An app id is present when there is a google app id or, failing that, a
                    // non-empty admob app id.
                    if (noGmpAppId) {
                        AppIdentity appIdentity = appMeasurement.getIdentity();
                        appIdentity.checkInitialized();
                        hasAppId = !TextUtils.isEmpty(appIdentity.admobAppId);
                    }
                    if (hasAppId) {
                        appMeasurement.checkReady();
                        String gmpAppId = appMeasurement.getIdentity().getGmpAppId();
                        prefs.checkOnWorkerThread();
                        String lastGmpAppId = prefs.getPreferences().getString("gmp_app_id", null);
                        AppIdentity currentIdentity = appMeasurement.getIdentity();
                        currentIdentity.checkInitialized();
                        String admobAppId = currentIdentity.admobAppId;
                        prefs.checkOnWorkerThread();
                        // When either stored id differs from the current one, every preference is
                        // cleared except measurement_enabled, which is read before the clear and
                        // written back after it; the session is reset, the service client
                        // reconnected, first-open reset to this start and the instance id dropped.
                        // The current ids are stored afterwards whether or not they changed.
                        if (MeasurementUtils.appIdChanged(gmpAppId, lastGmpAppId, admobAppId, prefs.getPreferences().getString("admob_app_id", null))) {
                            MeasurementHost.checkService(log);
                            log.info.write("Rechecking which service to use due to a GMP App Id change");
                            prefs.checkOnWorkerThread();
                            Boolean localMeasurementEnabled = prefs.getPreferences().contains("measurement_enabled") ? Boolean.valueOf(prefs.getPreferences().getBoolean("measurement_enabled", true)) : null;
                            SharedPreferences.Editor editor2 = prefs.getPreferences().edit();
                            editor2.clear();
                            editor2.apply();
                            if (localMeasurementEnabled != null) {
                                prefs.checkOnWorkerThread();
                                SharedPreferences.Editor editor3 = prefs.getPreferences().edit();
                                editor3.putBoolean("measurement_enabled", localMeasurementEnabled);
                                editor3.apply();
                            }
                            appMeasurement.getSession().reset();
                            appMeasurement.serviceClient.disconnect();
                            appMeasurement.serviceClient.connect();
                            firstOpen.write(startTimeMillis);
                            appInstanceId.set(null);
                        }
                        String newGmpAppId = appMeasurement.getIdentity().getGmpAppId();
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor editor4 = prefs.getPreferences().edit();
                        editor4.putString("gmp_app_id", newGmpAppId);
                        editor4.apply();
                        AppIdentity appIdentity = appMeasurement.getIdentity();
                        appIdentity.checkInitialized();
                        String newAdmobAppId = appIdentity.admobAppId;
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor editor5 = prefs.getPreferences().edit();
                        editor5.putString("admob_app_id", newAdmobAppId);
                        editor5.apply();
                    }
                    // Without analytics-storage consent the stored instance id is cleared before
                    // being handed to the frontend, which then receives null.
                    if (!prefs.getConsent().isGranted(analyticsStorage)) {
                        appInstanceId.set(null);
                    }
                    MeasurementHost.checkFrontend(frontend);
                    frontend.setAppInstanceId(appInstanceId.get());
                    MeasurementHost.checkComponent(appUtils);
                    // Whether Remote Config is present is tested by loading its class; if it is
                    // missing while a rollout state is stored, that state is logged and cleared.
                    try {
                        ((MeasurementHost) appUtils.host).context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException e) {
                        ValueHolder rolloutState = prefs.rolloutState;
                        if (!TextUtils.isEmpty(rolloutState.get())) {
                            MeasurementHost.checkService(log);
                            log.caution.write("Remote config removed with active feature rollouts");
                            rolloutState.set(null);
                        }
                    }
                    boolean hasAnyAppId = true;
                    if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId())) {
                        AppIdentity appIdentity = appMeasurement.getIdentity();
                        appIdentity.checkInitialized();
                        hasAnyAppId = !TextUtils.isEmpty(appIdentity.admobAppId);
                    }
                    if (hasAnyAppId) {
                        boolean measurementEnabled = appMeasurement.isMeasurementEnabled();
                        SharedPreferences sharedPreferences = prefs.preferences;
                        // The deferred-collection flag is written only when its key is absent and
                        // the manifest does not deactivate collection; it stores the opposite of
                        // measurementEnabled.
                        if (sharedPreferences == null || !sharedPreferences.contains("deferred_analytics_collection")) {
                            Boolean collectionDeactivated = hostConfig.getBoolean("firebase_analytics_collection_deactivated");
                            if (!(collectionDeactivated != null && collectionDeactivated)) {
                                prefs.setDeferredCollection(!measurementEnabled);
                            }
                        }
                        // With an app id present, collection starts if measurement is enabled, the
                        // session timer restarts, the instance id is fetched, and the default
                        // event parameters are sent to the service as a queued task.
                        if (measurementEnabled) {
                            MeasurementHost.checkFrontend(frontend);
                            frontend.startCollection();
                        }
                        SessionController sessionController = appMeasurement.sessionController;
                        MeasurementHost.checkFrontend(sessionController);
                        sessionController.sessionTimer.restart();
                        appMeasurement.getServiceClient().fetchAppInstanceId(new AtomicReference<>());
                        ServiceClient client = appMeasurement.getServiceClient();
                        Bundle bundle = prefs.defaultParams.toBundle();
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        AppMetadata appMetadata = client.buildAppMetadata(false);
                        client.enqueue(new BundleTask(client, appMetadata, bundle, 11));
                    }
                }
                if (zzoy.zza() && hostConfig.isEnabled(null, Flags.TRIGGER_URIS)) {
                    MeasurementHost.checkComponent(appUtils);
                    appUtils.checkOnWorkerThread();
                    if (appUtils.getClientMode() == 1L) {
                        // Trigger fetching waits until some time after boot: flag seconds times
                        // 1000 plus up to 4999 ms of random jitter, minus uptime, with a floor of
                        // 500 ms. With 60 s, 2000 ms of jitter and 10000 ms of uptime the delay is
                        // 52000 ms; with 70000 ms of uptime it drops to 500. A flag of 0 or less
                        // fetches at once on a new thread.
                        ConfigFlag bootDelayFlag = Flags.TRIGGER_BOOT_DELAY_SECONDS;
                        if ((Integer) bootDelayFlag.get(null) > 0) {
                            long bootDelayMillis = (Integer) bootDelayFlag.get(null) * 1000L + new Random().nextInt(5000);
                            long delay = Math.max(500L, bootDelayMillis - SystemClock.elapsedRealtime());
                            if (delay > 500L) {
                                MeasurementHost.checkService(log);
                                log.verbose.writeArg("Waiting to fetch trigger URIs until some time after boot. Delay in millis", delay);
                            }
                            MeasurementHost.checkFrontend(frontend);
                            frontend.checkOnWorkerThread();
                            if (frontend.triggerFetchAction == null) {
                                frontend.triggerFetchAction = new DelayedAction(frontend, frontendHost, 0);
                            }
                            // The delayed fetch action is created once and reused, so scheduling
                            // again replaces the pending delay on the same action.
                            frontend.triggerFetchAction.schedule(delay);
                        } else {
                            MeasurementHost.checkFrontend(frontend);
                            BackgroundTask fetchTriggers = new BackgroundTask(0);
                            fetchTriggers.frontend = frontend;
                            new Thread(fetchTriggers).start();
                        }
                    }
                }
                // Start-up is marked complete only once every step above has run without throwing.
                prefs.startCompleted.update(true);
                return;
            }
            case 16: {
                // Kind 16 removes the conditional property when its value is null and stores it
                // otherwise; both paths need a non-null app id (checkNotNull throws) and silently
                // skip when the engine has no metadata for that app.
                EngineProxy proxy = (EngineProxy) this.owner;
                proxy.engine.checkReady();
                ConditionalProperty property = (ConditionalProperty) this.payload;
                Object value = property.userAttribute.getValue();
                UploadEngine engine = proxy.engine;
                if (value == null) {
                    String propertyAppId = property.appId;
                    Preconditions.checkNotNull(propertyAppId);
                    AppMetadata appMetadata = engine.metadataFor(propertyAppId);
                    if (appMetadata != null) {
                        engine.removeProperty(property, appMetadata);
                    }
                    return;
                }
                String propertyAppId = property.appId;
                Preconditions.checkNotNull(propertyAppId);
                AppMetadata appMetadata = engine.metadataFor(propertyAppId);
                if (appMetadata != null) {
                    engine.storeProperty(property, appMetadata);
                }
                return;
            }
            case 17: {
                // Kind 17 always stores the new instance id but resets the identity only when an
                // earlier non-null id differs: "a" to "b" resets, while null to "a" and "a" to "a"
                // do not.
                Frontend frontend = (Frontend) this.payload;
                AppIdentity identity = ((MeasurementHost) frontend.host).getIdentity();
                String currentId = identity.instanceId;
                String newId = (String) this.owner;
                boolean changed = currentId != null && !currentId.equals(newId);
                identity.instanceId = newId;
                if (changed) {
                    ((MeasurementHost) frontend.host).getIdentity().resetInstance();
                    return;
                }
                return;
            }
            case 18: {
                Frontend frontend = (Frontend) this.payload;
                frontend.checkOnWorkerThread();
                // Kind 18 works only on Android R and later. A trigger is queued when its source
                // has no stored index or the stored timestamp is older: stored 100 with a trigger
                // at 150 is queued, a trigger at 100 is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    SparseArray<Long> sgtmTriggerIndexes = frontend.getPrefs().getTriggerIndexes();
                    for (TriggerUri sgtmTrigger : (List<TriggerUri>) this.owner) {
                        if (!sgtmTriggerIndexes.contains(sgtmTrigger.sourceId) || sgtmTriggerIndexes.get(sgtmTrigger.sourceId) < sgtmTrigger.timestamp) {
                            frontend.getTriggerQueue().add(sgtmTrigger);
                        }
                    }
                    frontend.processTriggerQueue();
                    return;
                }
                return;
            }
            case 19: {
                Long sessionId;
                Frontend frontend = (Frontend) this.owner;
                Component session = frontend.getSessionComponent();
                // Kind 19 replies with a session id only when analytics storage is granted, the
                // session has not expired and the stored id is non-zero; otherwise null is sent,
                // and a RemoteException from that reply is logged.
                if (!session.getPrefs().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    session.getLog().warning.write("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    MeasurementPrefs prefs = session.getPrefs();
                    if (!prefs.isSessionExpired(System.currentTimeMillis()) && prefs.sessionId.read() != 0L) {
                        sessionId = prefs.sessionId.read();
                    } else {
                        sessionId = null;
                    }
                }
                MeasurementHost host = (MeasurementHost) frontend.host;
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
                } catch (RemoteException e) {
                    MeasurementLog log = host.log;
                    MeasurementHost.checkService(log);
                    log.error.writeArg("getSessionId failed with exception", e);
                    return;
                }
            }
            case 20: {
                Frontend frontend = (Frontend) this.owner;
                MeasurementPrefs prefs = frontend.getPrefs();
                prefs.checkOnWorkerThread();
                DmaConsent currentDmaConsentSettings = DmaConsent.parse(prefs.getPreferences().getString("dma_consent_settings", null));
                DmaConsent newDmaConsentSettings = (DmaConsent) this.payload;
                int currentSource = currentDmaConsentSettings.source;
                int newSource = newDmaConsentSettings.source;
                // Kind 20 stores the proposed DMA settings only when their source has precedence
                // over the stored one; lower-precedence proposals are logged and dropped before
                // anything is written.
                if (!ConsentState.hasPrecedence(newSource, currentSource)) {
                    MeasurementLog log = frontend.getLog();
                    log.info.writeArg("Lower precedence consent source ignored, proposed source", newSource);
                    return;
                }
                SharedPreferences dmaConsentPref = prefs.getPreferences();
                SharedPreferences.Editor editor = dmaConsentPref.edit();
                editor.putString("dma_consent_settings", newDmaConsentSettings.serialized);
                editor.apply();
                frontend.getLog().verbose.writeArg("Setting DMA consent(FE)", newDmaConsentSettings);
                MeasurementHost host = (MeasurementHost) frontend.host;
                ServiceClient client = ServiceAccess.serviceClientOf(host);
                // A local service, or a remote one at or above the version threshold shown, gets a
                // consent task; an older remote service gets a metadata call only while connected,
                // and otherwise nothing is sent.
                if (!client.usesRemoteService() || client.getUtils().getGmsVersion() >= 241200) {
                    ServiceTask consentTask = new ServiceTask(0);
                    consentTask.client = client;
                    client.enqueue(consentTask);
                    return;
                }
                if (client.isConnected()) {
                    AppMetadata appMetadata = client.buildAppMetadata(false);
                    client.enqueue(new ServiceCall(client, appMetadata, 4));
                    return;
                }
                return;
            }
            case 21:
                ((Frontend) this.owner).setMeasurementEnabled((Boolean) this.payload, true);
                return;
            case 22: {
                ServiceClient client = (ServiceClient) this.owner;
                // Kind 22 needs a bound service; without one it logs and returns. A null screen is
                // sent as id 0 with null name and class, and onScreenSent runs only after the call
                // succeeds.
                MeasurementService remoteService = client.service;
                if (remoteService == null) {
                    client.getLog().error.write("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screen = (ScreenInfo) this.payload;
                    if (screen == null) {
                        remoteService.setCurrentScreen(0L, null, null, ((MeasurementHost) client.host).context.getPackageName());
                    } else {
                        remoteService.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, ((MeasurementHost) client.host).context.getPackageName());
                    }
                    client.onScreenSent();
                    return;
                } catch (RemoteException e) {
                    client.getLog().error.writeArg("Failed to send current screen to the service", e);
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
                // The interceptor can be set when none is installed or re-set to the same object;
                // any other value, null included, fails checkState while one is installed.
                if (interceptor != currentInterceptor) {
                    Preconditions.checkState(currentInterceptor == null, "EventInterceptor already set.");
                }
                frontend.interceptor = interceptor;
                return;
            }
            case 24: {
                ServiceClient client = ((ServiceConnectionHandler) this.owner).client;
                client.checkOnWorkerThread();
                // Kind 24 acts only when a service is still held: it drops it, logs the
                // disconnection and reconnects, so repeated disconnect notices after the first do
                // nothing.
                if (client.service != null) {
                    client.service = null;
                    client.getLog().verbose.writeArg("Disconnected from device MeasurementService", this.payload);
                    client.checkOnWorkerThread();
                    client.connect();
                }
                return;
            }
            case 25: {
                // Kind 25 tells the job service that the job in owner has finished.
                Log.v("FA", "AppMeasurementJobService processed last Scion upload request.");
                JobRunner job = (JobRunner) this.payload;
                JobCallback callback = (JobCallback) job.service;
                callback.jobFinished((JobParameters) this.owner);
                return;
            }
            case 26: {
                UploadEngine engine = (UploadEngine) this.payload;
                engine.checkReady();
                engine.getWorker().checkOnWorkerThread();
                // Kind 26 creates the pending list on first use, appends the task in owner and
                // asks the engine to process the list.
                if (engine.pendingTasks == null) {
                    engine.pendingTasks = new ArrayList<>();
                }
                Runnable task = (Runnable) this.owner;
                engine.pendingTasks.add(task);
                engine.processPending();
                return;
            }
            case 27: {
                StateCallback networkCallback = (StateCallback) this.payload;
                ((ConnectivityWatcher) this.owner).connectivityManager.unregisterNetworkCallback(networkCallback);
                return;
            }
            case 28: {
                ConnectivityReceiver receiver = (ConnectivityReceiver) this.payload;
                ((ConnectivityWatcher) this.owner).context.unregisterReceiver(receiver);
                return;
            }
            default: {
                // Each frame the drag helper settles one step; while it reports more to do, this
                // same object is reposted on the next animation frame, and a null helper ends the
                // loop at once.
                DragHelper dragHelper = ((SwipeDismissBehavior) this.owner).dragHelper;
                if (dragHelper != null && dragHelper.settle()) {
                    ((View) this.payload).postOnAnimation(this);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Kind 8 constructor: checkNotEmpty throws on a null or empty string, and the stored string is
     * later passed to AppHandle.forName in run().
     */
    public DispatchRunnable(TokenRefresher refresher, String uid) {
        this.switching_field = 8;
        this.owner = refresher;
        Preconditions.checkNotEmpty(uid);
        this.payload = uid;
    }

    /** Runs the executor's queued tasks one after another until the queue is empty. */
    public void drainTaskQueue() {
        // claimed records whether this worker has moved the executor into state 4 (running);
        // interrupted gathers interrupt flags cleared between tasks so they can be restored at the
        // end.
        boolean claimed = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((SerialExecutor) this.owner).queue) {
                    if (!claimed) {
                        SerialExecutor executor = (SerialExecutor) this.owner;
                        // If another worker already holds the running state, this one leaves at
                        // once; otherwise it bumps runCount and claims the state, and only on the
                        // first pass through the loop.
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = 4;
                        claimed = true;
                    }
                    // The poll and the switch back to idle (1) on an empty queue both happen while
                    // holding the queue lock, so the empty check and the state change cannot
                    // interleave with other code that locks the same queue.
                    Runnable next = ((SerialExecutor) this.owner).queue.poll();
                    this.payload = next;
                    if (next == null) {
                        ((SerialExecutor) this.owner).state = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag so an interrupt raised during one task does
                // not reach the next; the combined result is restored in the outer finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // RuntimeExceptions are logged and the loop moves to the next task; Errors
                    // escape to run(), which resets the state to idle.
                    SerialExecutor.LOGGER.log(Level.SEVERE, "Exception while executing runnable " + this.payload, e);
                } finally {
                    // Clearing payload after each task makes toString() report the executor state
                    // instead of a task that has already finished.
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
