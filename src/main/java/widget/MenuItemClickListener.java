/*
 * Marker interface with no methods, implemented by ToolbarItemClickListener.
 */
package widget;

public interface MenuItemClickListener {
}
