// Stand-in for Google Play services' OnFailureListener.
package com.google.android.gms.tasks;

/** Told why a Task failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
