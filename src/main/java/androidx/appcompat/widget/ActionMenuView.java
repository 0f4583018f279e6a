/*
 * A LinearLayout with two public hooks, a MenuCallback and a MenuItemClickListener, that callers
 * set; this class reads neither itself.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import menu.MenuCallback;
import widget.MenuItemClickListener;

public class ActionMenuView extends LinearLayout {
    public MenuCallback menuCallback;
    public MenuItemClickListener menuItemClickListener;

    public ActionMenuView(Context context) {
        super(context);
    }
}
