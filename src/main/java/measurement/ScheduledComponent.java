package measurement;

/** A component that delayed tasks prepare and whose Worker they run on. */
public interface ScheduledComponent {
    void prepare();

    Worker getWorker();
}
