/*
 * Wraps a PopupWindow whose content is an empty LinearLayout sized to wrap its content, and drops
 * it down below the anchor view. tryShow shows it only when it is hidden and an anchor is set,
 * then reports whether it is now showing.
 */
package actionmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** The overflow menu: a PopupWindow shown below its anchor. */
public class OverflowPopup {
    public View anchor;
    private final PopupWindow popup;

    public OverflowPopup(Context context, View anchor) {
        this.anchor = anchor;
        popup = new PopupWindow(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean tryShow() {
        if (!popup.isShowing() && anchor != null) {
            show(0, 0, false, false);
        }
        return popup.isShowing();
    }

    /**
     * With useOffsets false, x and y are ignored and the popup takes the anchor's default
     * drop-down position.
     */
    public void show(int x, int y, boolean useOffsets, boolean showTitle) {
        if (useOffsets) {
            popup.showAsDropDown(anchor, x, y);
        } else {
            popup.showAsDropDown(anchor);
        }
    }
}
