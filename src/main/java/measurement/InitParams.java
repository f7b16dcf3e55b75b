package measurement;

import com.google.android.gms.internal.measurement.zzdz;

/** What the caller starts the measurement engine with. */
public class InitParams {
    public long creationTimestamp;
    public zzdz initArgs;

    public InitParams(long creationTimestamp, zzdz initArgs) {
        this.creationTimestamp = creationTimestamp;
        this.initArgs = initArgs;
    }
}
