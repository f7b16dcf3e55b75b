// Stand-in for Google Play services' feature flag "trigger URIs are built in".
package com.google.android.gms.internal.measurement;

/** The flag that trigger URIs are built in: on in this build. */
public final class zzoy {
    private static final boolean TRIGGER_URIS_BUILT_IN = true;

    private zzoy() {
    }

    /**
     * This is fixed true here, whatever the device configuration is.
     */
    public static boolean zza() {
        return TRIGGER_URIS_BUILT_IN;
    }
}
