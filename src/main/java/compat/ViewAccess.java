package compat;

import java.lang.reflect.Field;

/** A View field reached by reflection, once looked up. */
public final class ViewAccess {
    public static Field reflectedField;

    private ViewAccess() {
    }
}
