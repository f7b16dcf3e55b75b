/*
 * Animates a view horizontally to a target left edge. settleAt starts the OverScroller from the
 * view's current position, and the caller then calls settle repeatedly; each call moves the view
 * to the scroller's current x until the scroll ends.
 */
package drag;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/** Moves a captured view step by step to where it settles. */
public class DragHelper {
    private final OverScroller scroller;
    private View capturedView;

    public DragHelper(Context context) {
        scroller = new OverScroller(context);
    }

    public void settleAt(View view, int finalLeft) {
        capturedView = view;
        scroller.startScroll(view.getLeft(), view.getTop(), finalLeft - view.getLeft(), 0);
    }

    public boolean settle() {
        if (capturedView == null) {
            return false;
        }
        boolean moving = scroller.computeScrollOffset();
        capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
        // Settling stops when the scroller has finished or has reached its final x. Clearing the
        // captured view makes later settle calls return false at once.
        if (!moving || scroller.getCurrX() == scroller.getFinalX()) {
            scroller.abortAnimation();
            capturedView = null;
            return false;
        }
        return true;
    }
}
