package measurement;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

/** Work that fires on the component's Worker some time after it is scheduled (kind 13). */
public abstract class DelayedTask {
    private final ScheduledComponent component;
    public long scheduledAt;

    protected DelayedTask(ScheduledComponent component) {
        this.component = component;
    }

    public abstract void fire();

    public void schedule(long delay) {
        scheduledAt = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(13, component, this), delay);
    }
}
