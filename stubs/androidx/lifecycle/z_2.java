// Stand-in for the post/set value part of AndroidX LiveData (obfuscated name).
package androidx.lifecycle;

/** Holds a current value; a value posted from another thread is applied on the main thread by {@link #j}. */
public class z_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    public Object value;
    public final Runnable j = () -> {
        Object pending;
        synchronized (a) {
            pending = f;
            f = k;
        }
        h(pending);
    };

    public void h(Object value) {
        this.value = value;
    }
}
