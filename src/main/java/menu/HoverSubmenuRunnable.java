package menu;

import app.store.DataHolder;

// Runs when the pointer has rested on an item: the menu shown after the hovered one closes
public final class HoverSubmenuRunnable implements Runnable {
    private final DataHolder owner;
    private final ShownMenuInfo next;
    private final MenuItemModel item;
    private final MenuModel menu;

    public HoverSubmenuRunnable(DataHolder owner, ShownMenuInfo next, MenuItemModel item, MenuModel menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public final void run() {
        if (next != null) next.menu.close(false);
    }
}
