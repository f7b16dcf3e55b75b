// Stand-in for Google Play services' measurement result receiver interface (caller hands it in).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Receives a result bundle. */
public interface zzdq {
    void zza(Bundle result) throws RemoteException;
}
