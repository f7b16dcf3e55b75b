/*
 * Tests the DispatchRunnable kinds that lie outside the measurement engine under Robolectric,
 * either by building a kind directly or by letting library code start it. Most tests call run()
 * directly, so their effects are synchronous. Tests whose work goes through the main looper drain
 * it with idle or idleFor before checking. The toString checks read SerialExecutor state through
 * the one-argument constructor.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actionmenu.MenuPresenter;
import actionmenu.OverflowPopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.lifecycle.LiveData;

import auth.AuthUser;
import auth.VerificationCallbacks;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.auth.FirebaseAuth;

import concurrent.PendingResult;

import core.AppHandle;
import core.AuthFailure;

import coroutines.Outcome;
import coroutines.Resumable;

import dispatchers.TaskDispatcher;

import drag.DragHelper;

import flows.Signal;

import fontrequests.FontRequestHolder;

import fonts.TypefaceCallback;

import futures.FutureHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import listeners.AuthStateObserver;
import listeners.IdTokenObserver;

import loading.LoadTask;

import menus.MenuModel;

import network.ConnectivityWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import receivers.ConnectivityReceiver;

import scheduling.LimitedQueue;

import sequential.SerialExecutor;

import support.TaskLoader;

import tokens.TokenRefresher;

import widgets.MenuCallbackBridge;

/** The kinds outside the measurement engine, run as the library starts them. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * Robolectric's application, used where a test needs a system service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every callback in these tests appends its argument here, so one list comparison checks which
     * callbacks fired and in what order.
     */
    private final List<Object> received = new ArrayList<>();

    @Test
    public void fontAndValueCallbacksReceiveTheirValues() {
        FontRequestHolder request = new FontRequestHolder();
        request.callback = (TypefaceCallback) received::add;
        // Kind 0 hands the typeface to the request's callback, and kind 1 hands the value to a
        // ValueSink; the expected list shows both arrived in call order.
        new DispatchRunnable(0, request, Typeface.DEFAULT).run();
        new DispatchRunnable(1, (ValueSink) received::add, "value").run();
        assertEquals(List.of(Typeface.DEFAULT, "value"), received);
    }

    @Test
    public void coroutinesResumeWithOutcomeAndSignal() {
        Outcome outcome = new Outcome(1);
        Signal signal = new Signal(2);
        // Kind 3 takes the outcome first and the resumable second, and kind 4 takes them the other
        // way round; in both cases the resumable receives the other argument.
        new DispatchRunnable(3, outcome, (Resumable) received::add).run();
        new DispatchRunnable(4, (Resumable) received::add, signal).run();
        assertEquals(List.of(outcome, signal), received);
    }

    @Test
    public void authCallbacksHearFailureTokenAndState() {
        AuthFailure failure = new AuthFailure("bad code");
        FirebaseAuth auth = FirebaseAuth.getInstance(new AppHandle("callbacks"));
        // Kind 5 passes the failure to VerificationCallbacks; kinds 6 and 7 pass the same
        // FirebaseAuth instance to the id-token and auth-state observers, which is why it appears
        // twice.
        new DispatchRunnable(5, (VerificationCallbacks) received::add, failure).run();
        new DispatchRunnable(6, (IdTokenObserver) received::add, auth).run();
        new DispatchRunnable(7, (AuthStateObserver) received::add, auth).run();
        assertEquals(List.of(failure, auth, auth), received);
    }

    @Test
    public void tokenRefreshRenewsTheSignedInUsersToken() {
        AuthUser user = new AuthUser();
        user.uid = "u1";
        // The same app name goes to FirebaseAuth and to TokenRefresher, and the refresh is
        // expected to renew this signed-in user's token.
        FirebaseAuth.getInstance(new AppHandle("refresh")).currentUser = user;
        new TokenRefresher("refresh").refresh();
        // refresh() only posts to the main looper, so nothing runs until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user.idToken != null);
        assertEquals("Token refreshing started", ShadowLog.getLogsForTag("TokenRefresher").get(0).msg);
    }

    @Test
    public void failedTokenRefreshIsRetriedAfterADoublingBackoff() {
        // Worked trace: the backoff starts at 30000 ms. The first attempt fails, so the backoff
        // doubles to 60000 and a retry is posted 60 s later. idleFor(60 s) reaches that retry,
        // which is the second "started" log. That retry fails too, so the backoff becomes 120000
        // and the next retry falls outside the window.
        FirebaseAuth.getInstance(new AppHandle("retry")).currentUser = new AuthUser();
        TokenRefresher refresher = new TokenRefresher("retry");
        refresher.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, ShadowLog.getLogsForTag("TokenRefresher").stream().filter(log -> log.msg.equals("Token refreshing started")).count());
        assertEquals(120000L, refresher.backoffMillis);
    }

    @Test
    public void serialExecutorRunsTasksInOrderPastOneThatThrows() {
        List<Runnable> handedOn = new ArrayList<>();
        // handedOn gathers what SerialExecutor passes to its underlying executor instead of
        // running it, so the test decides when the worker runs.
        SerialExecutor serial = new SerialExecutor(handedOn::add);
        serial.execute(() -> received.add("first"));
        serial.execute(() -> {
            throw new IllegalStateException("broken task");
        });
        serial.execute(() -> received.add("third"));
        // All three executes share a single handed-on worker, which stays QUEUED until it runs.
        // Running it once drains every task in order, the throwing task does not stop the third
        // one, and the state goes back to IDLE.
        assertEquals("SequentialExecutorWorker{state=QUEUED}", new DispatchRunnable(serial).toString());
        assertEquals(1, handedOn.size());
        handedOn.get(0).run();
        assertEquals(List.of("first", "third"), received);
        assertEquals("SequentialExecutorWorker{state=IDLE}", new DispatchRunnable(serial).toString());
    }

    @Test
    public void limitedQueueWorkerHandsTheRestBackAfterSixteen() {
        List<Runnable> dispatched = new ArrayList<>();
        LimitedQueue queue = new LimitedQueue(new TaskDispatcher(dispatched::add), 1);
        for (int task = 0; task < 20; task++) {
            queue.execute(() -> received.add("task"));
        }
        // Trace with 20 tasks: the first run does 16 tasks and then hands the same worker back to
        // the dispatcher, hence assertSame. The second run does the other 4 and leaves the queue
        // empty.
        dispatched.get(0).run();
        assertEquals(16, received.size());
        assertSame(dispatched.get(0), dispatched.get(1));
        dispatched.get(1).run();
        assertEquals(20, received.size());
        assertNull(queue.nextTask());
    }

    private TaskLoader loader(Object... results) {
        List<Object> pending = new ArrayList<>(List.of(results));
        // Runs tasks inline on the calling thread and returns the given results in order, one per
        // load; a load past the last result throws IndexOutOfBoundsException.
        TaskLoader loader = new TaskLoader(Runnable::run) {
            @Override
            public Object loadInBackground() {
                return pending.remove(0);
            }
        };
        loader.liveData = new LiveData();
        return loader;
    }

    @Test
    public void loaderResultReachesItsObserver() {
        TaskLoader loader = loader("data");
        LoadTask task = new LoadTask(loader);
        loader.activeTask = task;
        loader.executePendingTask();
        // The result reaches liveData through the main looper, so the looper is idled before the
        // checks; the finished task must also leave activeTask cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("data", loader.liveData.value);
        assertNull(loader.activeTask);
        assertEquals(3, task.status);
    }

    @Test
    public void cancelledLoadStartsThePendingOne() {
        TaskLoader loader = loader("fresh");
        LoadTask cancelled = new LoadTask(loader);
        cancelled.cancelled.set(true);
        loader.cancellingTask = cancelled;
        loader.activeTask = new LoadTask(loader);
        // Kind 11 delivers "stale" for the cancelled task. The loader can only return "fresh", so
        // liveData holding "fresh" shows that the stale result was dropped, cancellingTask was
        // cleared and the pending task ran.
        new DispatchRunnable(11, "stale", cancelled).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loader.cancellingTask);
        assertEquals("fresh", loader.liveData.value);
    }

    @Test
    public void overflowPopupIsShownAtItsAnchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        // Idling lets the activity attach the anchor before it is used as the popup's anchor and
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        MenuPresenter presenter = new MenuPresenter();
        presenter.menu = new MenuModel();
        presenter.menu.callback = new MenuCallbackBridge();
        presenter.menu.callback.menuView = new ActionMenuView(activity);
        presenter.containerView = anchor;
        // Wires the whole chain from menu to callback to ActionMenuView and sets a pending open;
        // kind 12 is expected to install the popup and clear pendingOpen.
        presenter.pendingOpen = new Object();
        OverflowPopup popup = new OverflowPopup(activity, anchor);
        new DispatchRunnable(12, popup, presenter).run();
        assertSame(popup, presenter.overflowPopup);
        assertNull(presenter.pendingOpen);
    }

    @Test
    public void networkCallbackAndReceiverAreUnregistered() {
        ConnectivityWatcher watcher = new ConnectivityWatcher(context);
        // register() returns the undo step; once it runs, neither the network callback nor a
        // ConnectivityReceiver may stay registered.
        Runnable unregister = watcher.register();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        unregister.run();
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(wrapper -> wrapper.broadcastReceiver instanceof ConnectivityReceiver));
    }

    @Test
    public void swipeSettleRepostsItselfUntilTheViewSettles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View view = new View(activity);
        parent.addView(view, 100, 100);
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        behavior.dragHelper = new DragHelper(activity);
        // The drag helper is told to settle the view at left 300. The runnable posted on animation
        // is expected to keep reposting itself while settling goes on, so after two seconds the
        // view sits at 300 and a further settle() returns false.
        behavior.dragHelper.settleAt(view, 300);
        view.postOnAnimation(new DispatchRunnable(behavior, view, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(300, view.getLeft());
        assertTrue(!behavior.dragHelper.settle());
    }

    @Test
    public void getDoneRefusesAnUnfinishedFuture() throws Exception {
        PendingResult result = new PendingResult();
        // getDone must refuse an unfinished future with IllegalStateException and return the value
        // once it is complete.
        assertThrows(IllegalStateException.class, () -> FutureHelpers.getDone(result));
        result.complete("done");
        assertEquals("done", FutureHelpers.getDone(result));
    }
}
