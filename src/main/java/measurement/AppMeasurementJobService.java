/*
 * Each started job is posted to the main Looper as a kind-25 DispatchRunnable carrying a JobRunner
 * and the job parameters. Returning true keeps the job running until jobFinished reports it done
 * without a reschedule.
 */
package measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchRunnable;
import jobs.JobRunner;

/** The JobService that runs scheduled uploads. */
public class AppMeasurementJobService extends JobService implements JobCallback {
    @Override
    public boolean onStartJob(JobParameters params) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(25, new JobRunner(this), params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }

    @Override
    public void jobFinished(JobParameters params) {
        jobFinished(params, false);
    }
}
