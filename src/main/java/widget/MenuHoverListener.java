/*
 * Hover hooks: schedule a callback for an item, or remove pending callbacks.
 */
package widget;

import android.view.MenuItem;

import menu.MenuItemModel;
import menu.MenuModel;

public interface MenuHoverListener {
    void scheduleCallback(MenuModel menu, MenuItemModel item);

    void removeCallbacks(MenuModel menu, MenuItem menuItem);
}
