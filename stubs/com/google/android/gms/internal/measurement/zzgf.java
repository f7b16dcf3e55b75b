// Stand-in for Google Play services' measurement proto holder of the upload-eligibility enum.
package com.google.android.gms.internal.measurement;

/** Holds the upload-eligibility enum. */
public final class zzgf {
    /** Namespace of the enum. */
    public static final class zzo {
        /** Whether the app may upload by itself. */
        public enum zza { CLIENT_UPLOAD_ELIGIBLE, MISSING_JOB_SCHEDULER }
    }
}
