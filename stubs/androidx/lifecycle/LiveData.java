// Stand-in for the post/set value part of AndroidX LiveData.
package androidx.lifecycle;

/** Holds a current value; a value posted from another thread is applied on the main thread by {@link #postValueRunnable}. */
public class LiveData {
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public volatile Object pendingData = NOT_SET;
    public Object value;
    public final Runnable postValueRunnable = () -> {
        Object pending;
        synchronized (dataLock) {
            pending = pendingData;
            pendingData = NOT_SET;
        }
        setValue(pending);
    };

    /**
     * This has no main-thread check or observer dispatch, unlike AndroidX.
     */
    public void setValue(Object value) {
        this.value = value;
    }
}
