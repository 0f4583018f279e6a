/*
 * Empty class used as the menu item type by the menu code.
 */
package menu;

public final class MenuItemModel {
}
