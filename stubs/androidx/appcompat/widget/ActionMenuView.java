// Stand-in for AndroidX AppCompat's ActionMenuView (the menu bar view).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The menu bar view. */
public class ActionMenuView extends LinearLayout {
    public ActionMenuView(Context context) {
        super(context);
    }
}
