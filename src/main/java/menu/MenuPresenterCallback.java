/*
 * Asks whether a menu may be dismissed and reports menu changes.
 */
package menu;

public interface MenuPresenterCallback {
    boolean canDismiss(MenuModel menu);

    void onMenuItemChanged(MenuModel menu, boolean closeAll);
}
