/*
 * Immutable record of one menu that is being shown.
 */
package menu;

public final class ShownMenuInfo {
    public final MenuModel menu;

    public ShownMenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
