/*
 * Backs the drawer's ListView. Items are appended in order, and positions index into them. When a
 * position is in the selection set, its item draws its row as selected.
 */
package app.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.drawer.item.IDrawerItem;

/**
 * The drawer's list: its items and the positions selected among them.
 */
public class DrawerAdapter extends BaseAdapter {
    private final List<IDrawerItem> items = new ArrayList<>();
    /**
     * Holds the selected positions in the order they were added; the LinkedHashSet ignores a
     * position added twice. The positions are not adjusted when items are added later.
     */
    private final Set<Integer> selections = new LinkedHashSet<>();

    /**
     * Package-private, so outside code adds items through DrawerBuilder.addDrawerItems.
     */
    void addItems(IDrawerItem... drawerItems) {
        items.addAll(Arrays.asList(drawerItems));
    }

    public Set<Integer> getSelections() {
        // Returns the live set, so a caller that changes it changes the adapter's selection. The
        // rows are redrawn only after notifyDataSetChanged.
        return selections;
    }

    /**
     * A position outside the list selects nothing. With notify the rows are redrawn at once.
     */
    public void select(int position, boolean notify) {
        if (position >= 0 && position < items.size()) {
            selections.add(position);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw; the caller must notify the adapter when the rows should update.
     */
    public void deselect() {
        selections.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IDrawerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' own identifiers, so two items with the same identifier share a
        // row id.
        return items.get(position).getIdentifier();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new row.
        return items.get(position).getView(parent, selections.contains(position));
    }
}
