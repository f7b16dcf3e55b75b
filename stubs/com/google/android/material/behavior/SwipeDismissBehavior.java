// Stand-in for Material Components' SwipeDismissBehavior.
package com.google.android.material.behavior;

import drag.DragHelper;

/** Swipe-to-dismiss; holds the drag helper. */
public class SwipeDismissBehavior {
    public DragHelper dragHelper;
}
