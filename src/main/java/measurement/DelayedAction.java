package measurement;

/** A delayed frontend action: kind 0 fetches trigger URIs, kind 2 reads the TCF data. */
public class DelayedAction extends DelayedTask {
    private final Frontend frontend;
    private final int kind;

    public DelayedAction(Frontend frontend, MeasurementHost host, int kind) {
        super(host);
        this.frontend = frontend;
        this.kind = kind;
    }

    @Override
    public void fire() {
        if (kind == 0) {
            BackgroundTask fetch = new BackgroundTask(0);
            fetch.frontend = frontend;
            new Thread(fetch).start();
        } else if (kind == 2) {
            frontend.readTcfData();
        }
    }
}
