package measurement;

/** Fetches the install referrer for the host. */
public class InstallReferrerFetcher {
    public MeasurementHost host;

    public InstallReferrerFetcher(MeasurementHost host) {
        this.host = host;
    }
}
