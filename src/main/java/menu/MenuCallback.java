/*
 * Callbacks that report a changed menu or run an item's action.
 */
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    void notifyItemChanged(MenuModel menu);

    boolean performItemAction(MenuModel menu, MenuItem menuItem);
}
