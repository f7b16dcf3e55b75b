package measurement;

/** What a consent is set to. */
public enum ConsentStatus {
    UNINITIALIZED, GRANTED, DENIED
}
