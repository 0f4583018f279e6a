/*
 * Holds a presenter callback and a menu, both public and settable.
 */
package widget;

import menu.MenuModel;
import menu.MenuPresenterCallback;

public final class ActionMenuHelper {
    public MenuPresenterCallback callback;
    public MenuModel menu;
}
