/*
 * Reports whether client uploads can use the JobScheduler and schedules one delayed job for
 * AppMeasurementJobService. scheduleUpload uses jobScheduler without a null check, so it belongs
 * after getStatus reports eligibility.
 */
package measurement;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import base.Component;
import com.google.android.gms.internal.measurement.zzgf;

/** Schedules the app's own uploads with the JobScheduler. */
public class UploadJobScheduler extends Component {
    public JobScheduler jobScheduler;

    public UploadJobScheduler(MeasurementHost host) {
        super(host);
    }

    public zzgf.zzo.zza getStatus() {
        // The client mode must be exactly 1 and a scheduler must be present; any other case
        // reports MISSING_JOB_SCHEDULER.
        return jobScheduler == null || getUtils().getClientMode() != 1 ? zzgf.zzo.zza.MISSING_JOB_SCHEDULER : zzgf.zzo.zza.CLIENT_UPLOAD_ELIGIBLE;
    }

    public void scheduleUpload(Long delayMillis) {
        ComponentName service = new ComponentName(((MeasurementHost) host).context, AppMeasurementJobService.class);
        // The deadline is twice the latency, so 60000 ms gives a window from 60 to 120 seconds.
        JobInfo job = new JobInfo.Builder(119, service).setMinimumLatency(delayMillis).setOverrideDeadline(2 * delayMillis).build();
        getLog().verbose.writeArg("Scheduling upload with JobScheduler, result", jobScheduler.schedule(job));
    }
}
