/*
 * A drawer item carries an identifier for lookup and builds its own row, which it draws
 * differently when selected.
 */
package app.drawer.item;

import android.view.View;
import android.view.ViewGroup;

import app.adapter.ListItem;

/**
 * An item of the drawer's list; it builds its own row.
 */
public interface IDrawerItem extends ListItem {
    View getView(ViewGroup parent, boolean selected);
}
