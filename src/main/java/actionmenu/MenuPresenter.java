package actionmenu;

import android.view.View;
import menus.MenuModel;

/** Overflow state of a menu bar (kind 12). */
public class MenuPresenter {
    public MenuModel menu;
    public View containerView;
    public OverflowPopup overflowPopup;
    public Object pendingOpen;
}
