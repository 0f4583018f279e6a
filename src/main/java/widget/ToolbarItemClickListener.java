/*
 * Owns a chain Owner, MenuProviders, provider list. The list is copy-on-write, so an iteration
 * sees a snapshot even while providers are added.
 */
package widget;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarItemClickListener implements MenuItemClickListener {
    public final Owner owner = new Owner();

    public static final class Owner {
        public final MenuProviders menuProviders = new MenuProviders();
    }

    public static final class MenuProviders {
        public final CopyOnWriteArrayList providers = new CopyOnWriteArrayList();
    }
}
