// Stand-in for Google Play services' Task.
package com.google.android.gms.tasks;

/** A finished result: a value, or the exception it failed with. */
public class Task {
    public final Object result;
    public final Exception exception;

    public Task(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
