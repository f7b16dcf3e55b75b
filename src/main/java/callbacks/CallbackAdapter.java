package callbacks;

import measurement.EventInterceptor;
import measurement.Frontend;
import measurement.TriggerUri;

/** The outcome of registering one trigger URI for the frontend. */
public class CallbackAdapter implements EventInterceptor {
    public Object target;
    public Object item;

    public CallbackAdapter(Object target, Object item) {
        this.target = target;
        this.item = item;
    }

    /** Remembers the trigger's timestamp as the last one registered for its source. */
    public void markSuccess() {
        TriggerUri trigger = (TriggerUri) item;
        ((Frontend) target).getPrefs().getPreferences().edit().putLong("trigger_index_" + trigger.sourceId, trigger.timestamp).apply();
    }

    public void onFailure(Throwable failure) {
        Frontend frontend = (Frontend) target;
        frontend.checkOnWorkerThread();
        frontend.getLog().error.writeArgs("registerTrigger failed with throwable", ((TriggerUri) item).uri, failure);
        frontend.registeringTriggers = false;
        frontend.triggerBackoff *= 2;
        frontend.getTriggerQueue().add((TriggerUri) item);
    }
}
