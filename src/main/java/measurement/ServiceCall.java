package measurement;

/** A call to the client's service with given metadata; kind 4 sends the consent it holds. */
public class ServiceCall implements Runnable {
    public final ServiceClient client;
    public final AppMetadata app;
    public final int kind;

    public ServiceCall(ServiceClient client, AppMetadata app, int kind) {
        this.client = client;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            client.send("send consent", () -> client.service.sendConsent(app));
        }
    }
}
