package measurement;

import base.Component;

/** The local event store; it needs no start-up step of its own. */
public class LocalStore extends Component {
    public LocalStore(MeasurementHost host) {
        super(host);
    }

    @Override
    public void registerForInit() {
        super.registerForInit();
        markInitialized();
    }
}
