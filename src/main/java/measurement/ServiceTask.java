package measurement;

/** A task for the client's service; kind 0 sends the app's consent. */
public class ServiceTask implements Runnable {
    public final int kind;
    public ServiceClient client;

    public ServiceTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            client.send("send consent", () -> client.service.sendConsent(client.buildAppMetadata(false)));
        }
    }
}
