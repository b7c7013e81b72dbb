/*
 * Collects the activity, toolbar, items, click listener and initial selection through chained
 * with* calls. build then rearranges the activity's views and returns a DrawerController made from
 * this builder. The adapter is created with the builder, so items added before build are already
 * in the list when it is attached.
 */
package app.drawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.drawer.DrawerController.ItemSelectedListener;
import app.drawer.item.IDrawerItem;
import app.ui.util.ViewUtils;

/**
 * Builds the drawer into an activity whose content view is set: the content goes into a
 * DrawerLayout beside a slider holding the list of items, and the toolbar's navigation button
 * opens it.
 */
public class DrawerBuilder {
    protected Activity activity;
    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    protected int drawerGravity = Gravity.START;
    protected ViewGroup slider;
    protected ListView listView;
    protected final DrawerAdapter adapter = new DrawerAdapter();
    protected ItemSelectedListener onItemSelectedListener;
    /**
     * -1 selects nothing unless some item has that identifier. Items also default to -1, so an
     * item built without withIdentifier would match it.
     */
    protected long selectedItemIdentifier = -1;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... drawerItems) {
        adapter.addItems(drawerItems);
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(ItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
        return this;
    }

    public DrawerBuilder withSelectedItem(long identifier) {
        this.selectedItemIdentifier = identifier;
        return this;
    }

    /**
     * A click on a row selects it, calls its listeners as DrawerController.selectPosition does,
     * then closes the drawer.
     */
    public DrawerController build() {
        // build needs withActivity and a content view that is already set. The first child of
        // android.R.id.content is taken out because a view can have only one parent; it then goes
        // inside the DrawerLayout.
        ViewGroup root = activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        root.removeView(content);
        drawerLayout = new DrawerLayout(activity);
        drawerLayout.addView(content);

        // The controller is created before the list, so the click listener below can capture it.
        final DrawerController controller = new DrawerController(this);
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            controller.selectPosition(position, true);
            controller.closeDrawer();
        });
        slider = new FrameLayout(activity);
        slider.setBackgroundColor(0xFFFFFFFF);
        slider.addView(listView);
        // The width is 280 dp converted to pixels for this screen, and drawerGravity in the layout
        // params tells DrawerLayout which edge the slider belongs to. The slider is added after
        // the content because DrawerLayout takes its first child as the main content.
        drawerLayout.addView(slider, new FrameLayout.LayoutParams((int) ViewUtils.dpToPx(280, activity),
            ViewGroup.LayoutParams.MATCH_PARENT, drawerGravity));
        root.addView(drawerLayout);

        // Without a toolbar, no navigation button is set up to open the drawer.
        if (toolbar != null) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            toolbar.setNavigationContentDescription("Menu");
            toolbar.setNavigationOnClickListener(v -> controller.openDrawer());
        }
        // Selected without notify because the list is not drawn yet. If no item has the
        // identifier, the lookup gives -1, which is out of range, so nothing is selected.
        adapter.select(PositionLookup.getPositionByIdentifier(this, selectedItemIdentifier), false);
        return controller;
    }

    /**
     * @return the item at this position, null outside the list
     */
    protected IDrawerItem getDrawerItem(int position) {
        // Uses the same range check as DrawerAdapter.select, so a position outside the list gives
        // null instead of an exception.
        return position >= 0 && position < adapter.getCount() ? adapter.getItem(position) : null;
    }

    /**
     * Redraws the rows so that they show the new selection.
     */
    protected void afterSelection() {
        adapter.notifyDataSetChanged();
    }
}
