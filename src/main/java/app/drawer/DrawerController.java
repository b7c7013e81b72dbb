package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.adapter.ListItem;

import app.items.ClickableRowItem;

import app.drawer.item.IDrawerItem;

/**
 * Controller used to control the drawer and items at runtime (open, close, select etc)
 */
public class DrawerController {
    /**
     * The DrawerBuilder, whose fields are read directly.
     */
    protected final DrawerBuilder builder;

    protected DrawerController(DrawerBuilder drawer) {
        this.builder = drawer;
    }

    /**
     * closes the drawer
     */
    public void closeDrawer() {
        DrawerLayout drawerLayout = builder.drawerLayout;
        // No-op when the builder has no drawer layout.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(builder.drawerGravity);
        }
    }

    /**
     * @return the position of the current active item if there is one (not for multiSelect!). Returns -1 if none is selected
     */
    public int getSelectedPosition() {
        // Takes the first element of the selection set. With several selections, which one comes
        // first depends on that set's iteration order.
        return builder.adapter.getSelections().size() == 0 ? -1 : builder.adapter.getSelections().iterator().next();
    }

    /**
     * @return the IDENTIFIER of the current active item if there is one (not for multiSelect!). Returns -1 if none is selected
     */
    public long getSelectedId() {
        ListItem item = builder.getDrawerItem(getSelectedPosition());
        if (item != null) {
            return item.getIdentifier();
        }
        // Also returned when no item exists at the resolved position.
        return -1;
    }

    /**
     * @return the IDENTIFIER of the current active item, -1 if none is selected
     */
    public long getCurrentSelection() {
        return getSelectedId();
    }

    /**
     * Selects the item with a specific IDENTIFIER without calling the click listeners
     */
    public void setSelection(long identifier) {
        selectPosition(getPositionForId(identifier), false);
    }

    /**
     * Returns the position a specific IDENTIFIER is holding in the list
     *
     * @param identifier the IDENTIFIER of the item
     * @return the position the item with the specific IDENTIFIER is in the list (if the item is currently in the list of items)
     */
    public int getPositionForId(long identifier) {
        return PositionLookup.getPositionByIdentifier(builder, identifier);
    }

    public boolean isDrawerOpen() {
        return builder.drawerLayout != null && builder.slider != null && builder.drawerLayout.isDrawerOpen(builder.drawerGravity);
    }

    public void openDrawer() {
        // Both the layout and the slider must exist. Otherwise opening silently does nothing.
        if (builder.drawerLayout != null && builder.slider != null) {
            builder.drawerLayout.openDrawer(builder.drawerGravity);
        }
    }

    /**
     * Manually select the item with a specific IDENTIFIER inside the drawer
     *
     * @param identifier the IDENTIFIER of the item to be selected
     * @return always false
     */
    public boolean selectItemById(long identifier) {
        return selectPosition(getPositionForId(identifier), true);
    }

    /**
     * Manually select a position inside the drawer
     *
     * @param position    the new position to be selected
     * @param fireOnClick whether the click listeners are called
     * @return always false
     */
    public boolean selectPosition(int position, boolean fireOnClick) {
        // Without a list view nothing changes, and afterSelection is not called.
        if (builder.listView != null) {
            //first we deselect all items
            this.builder.adapter.deselect();
            //select the correct item
            this.builder.adapter.select(position, false);
            // A negative position leaves everything deselected and fires no listeners, but
            // afterSelection still runs.
            if (fireOnClick && position >= 0) {
                //now handle the onItemSelected event
                IDrawerItem drawerItem = this.builder.adapter.getItem(position);
                //call the item's own click listener
                if (drawerItem instanceof ClickableRowItem) {
                    ClickableRowItem clickableItem = (ClickableRowItem) drawerItem;
                    if (clickableItem.getOnClickListener() != null) {
                        // The view is null because the selection did not come from a touch. The
                        // item's own listener runs before the drawer-wide listener, and its return
                        // value is ignored.
                        clickableItem.getOnClickListener().onItemSelected(null, position, drawerItem);
                    }
                }
                //call the onItemClickListener
                ItemSelectedListener onItemClickListener = this.builder.onItemSelectedListener;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelected(null, position, drawerItem);
                }
            }
            builder.afterSelection();
            // Both branches return false, whatever the listeners returned.
            return false;
        }
        return false;
    }

    public interface ItemSelectedListener {
        /**
         * an item was selected
         *
         * @param v        the view which was selected (might be null depends where the event originated)
         * @param position the position in the drawerAdapter list
         * @param drawerItem the drawerItem which was clicked
         */
        boolean onItemSelected(View v, int position, IDrawerItem drawerItem);
    }

}
