package widgets;

import android.view.View;

/** Links a menu to the ActionMenuView it reports to. */
public class MenuCallbackBridge {
    public View menuView;
}
