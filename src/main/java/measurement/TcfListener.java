package measurement;

import android.content.SharedPreferences;

/** Reads the TCF data again, a little later, when a consent tool changes an IABTCF_ key. */
public class TcfListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Frontend frontend;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key != null && key.startsWith("IABTCF_")) {
            frontend.tcfAction.schedule(500L);
        }
    }
}
