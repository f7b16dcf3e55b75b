package fontrequests;

/** A font request and the TypefaceCallback waiting for it (kind 0). */
public class FontRequestHolder {
    /**
     * Held as Object; a kind 0 dispatch calls it as a TypefaceCallback.
     */
    public Object callback;
}
