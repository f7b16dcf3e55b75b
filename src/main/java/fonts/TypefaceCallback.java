package fonts;

import android.graphics.Typeface;

/** Told when a requested typeface is ready. */
public interface TypefaceCallback {
    /**
     * Receives the typeface passed with a kind 0 dispatch.
     */
    void onTypefaceReady(Typeface typeface);
}
