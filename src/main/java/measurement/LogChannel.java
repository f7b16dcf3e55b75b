/*
 * Each channel writes at the fixed android.util.Log priority it was built with. The argument
 * helpers join values as message: a, b, so writeArgs("x", 1, 2) logs x: 1, 2.
 */
package measurement;

import android.util.Log;

/** Writes messages at one priority under the tag "FA". */
public class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void write(String message) {
        Log.println(priority, "FA", message);
    }

    public void writeArg(String message, Object argument) {
        write(message + ": " + argument);
    }

    public void writeArgs(String message, Object first, Object second) {
        write(message + ": " + first + ", " + second);
    }
}
