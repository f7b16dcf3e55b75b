/*
 * Exposes seven LogChannels, one field per name, all writing under the tag FA. warning and caution
 * share the WARN priority, and severe writes at ASSERT. The constructor marks it initialized, and
 * loggableId wraps an app id in a LoggableValue whose toString is that id.
 */
package measurement;

import android.util.Log;

import base.Component;

/** The measurement log's channels, one for each priority. */
public class MeasurementLog extends Component {
    public LogChannel error = new LogChannel(Log.ERROR);
    public LogChannel warning = new LogChannel(Log.WARN);
    public LogChannel info = new LogChannel(Log.INFO);
    public LogChannel verbose = new LogChannel(Log.VERBOSE);
    public LogChannel debug = new LogChannel(Log.DEBUG);
    public LogChannel caution = new LogChannel(Log.WARN);
    public LogChannel severe = new LogChannel(Log.ASSERT);

    public MeasurementLog(MeasurementHost host) {
        super(host);
        initialized = true;
    }

    public static LoggableValue loggableId(String appId) {
        return new LoggableValue(appId);
    }
}
