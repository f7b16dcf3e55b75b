// Stand-in for Google Play services' Preconditions (obfuscated name).
package com.google.android.gms.common.internal;

import java.util.Objects;

/** Argument and state checks. */
public final class H_2 {
    private H_2() {
    }

    public static <T> T h(T ref) {
        return Objects.requireNonNull(ref);
    }

    public static String e(String s) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return s;
    }

    public static void j(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
