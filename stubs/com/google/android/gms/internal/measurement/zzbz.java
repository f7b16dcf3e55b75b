// Stand-in for Google Play services' install-referrer service interface (caller hands it in).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** The install-referrer service. */
public interface zzbz {
    Bundle zza(Bundle request) throws RemoteException;
}
