/*
 * Lets a row carry its own selection listener, which is null when none has been set.
 */
package app.items;

import app.drawer.DrawerController.ItemSelectedListener;

/**
 * A row with a listener of its own, called when the row is selected.
 */
public interface ClickableRowItem {
    ItemSelectedListener getOnClickListener();
}
