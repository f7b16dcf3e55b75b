// Stand-in for Google Play services' measurement start-up arguments (the caller hands them in).
package com.google.android.gms.internal.measurement;

/** The start-up arguments: app id override, origin and consent settings text. */
public class zzdz {
    public String zzd;
    public String zze;
    public String zzg;
}
