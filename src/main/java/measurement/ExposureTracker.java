package measurement;

import base.Component;

/** Tracks experiment exposures; it registers and initializes itself at once. */
public class ExposureTracker extends Component {
    public ExposureTracker(MeasurementHost host) {
        super(host);
    }

    public void initializeTracker() {
        registerForInit();
        markInitialized();
    }
}
