package menus;

import widgets.MenuCallbackBridge;

/** A menu and the bridge it reports to. */
public class MenuModel {
    public MenuCallbackBridge callback;
}
