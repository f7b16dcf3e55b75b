package measurement;

import android.app.job.JobParameters;

/** Told when an upload job is done. */
public interface JobCallback {
    void jobFinished(JobParameters params);
}
