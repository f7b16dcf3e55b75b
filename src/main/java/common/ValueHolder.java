/*
 * Serves two roles chosen by constructor. The class-name form builds text like Name{a, b} from a
 * chain of ValueNode that starts after a sentinel head. The prefs/key form reads and writes one
 * String preference. Each form's methods need the field set only by its own constructor.
 */
package common;

import android.content.SharedPreferences;
import measurement.MeasurementPrefs;
import support.ValueNode;

/** Either a toString builder printing {@code Name{v1, v2}}, or a String kept in the measurement prefs. */
public class ValueHolder {
    private final ValueNode head = new ValueNode(0, false);
    public Object tail = head;
    private String className;
    private MeasurementPrefs prefs;
    private String key;

    public ValueHolder(String className) {
        this.className = className;
    }

    public ValueHolder(MeasurementPrefs prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String get() {
        return prefs.getPreferences().getString(key, null);
    }

    public void set(String value) {
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        // A null value removes the key, so get then returns null, the same as for a key that was
        // never set.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(className).append('{');
        for (ValueNode node = head.next; node != null; node = node.next) {
            // No separator is written before the first node, so values a and b print as Name{a,
            // b}.
            text.append(node == head.next ? "" : ", ").append(node.value);
        }
        return text.append('}').toString();
    }
}
