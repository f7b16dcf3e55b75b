/*
 * Answers two upload questions from the host: whether the server-side tagging upload flag is set
 * in config, and whether the job scheduler reports CLIENT_UPLOAD_ELIGIBLE.
 */
package measurement;

import base.Component;

import com.google.android.gms.internal.measurement.zzgf;

/** How this app uploads: through server-side tagging, and by itself. */
public class UploadSettings extends Component {
    public UploadSettings(MeasurementHost host) {
        super(host);
        initialized = true;
    }

    public boolean isSgtmEnabled() {
        // Boolean.TRUE.equals turns a null result into false.
        return Boolean.TRUE.equals(((MeasurementHost) host).config.getBoolean("google_analytics_sgtm_upload_enabled"));
    }

    public boolean isClientUpload() {
        return ((MeasurementHost) host).getJobScheduler().getStatus() == zzgf.zzo.zza.CLIENT_UPLOAD_ELIGIBLE;
    }
}
