/*
 * Holds a drawer row's settings, set through chained with* calls. getView builds the row view anew
 * from those settings on every call. Subclasses only choose the light and dark text color
 * resources used for the name of an unselected row.
 */
package app.drawer.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drariren.netcountable.R;

import app.drawer.DrawerController.ItemSelectedListener;
import app.drawer.holder.BadgeStyle;
import app.drawer.item.IDrawerItem;
import app.items.ClickableRowItem;
import app.ui.model.DimenHolder;
import app.ui.model.ImageHolder;
import app.ui.model.TextHolder;
import app.ui.util.ViewUtils;

/**
 * A drawer row: icon, name and an optional badge. The with* setters return the item, so an item is
 * built in one chain.
 */
public abstract class AbstractBadgeableDrawerItem implements IDrawerItem, ClickableRowItem {
    /**
     * These resources are handed to ViewUtils.getThemeColor to color the name of an unselected
     * row.
     */
    private final int textColorLight;
    private final int textColorDark;
    /**
     * Stays -1 until withIdentifier is called; DrawerBuilder's default selected identifier is also
     * -1.
     */
    private long identifier = -1;
    private TextHolder name;
    private ImageHolder icon;
    /**
     * The badge is styled only when applyTextOrHide returns true for it and a style has been set.
     */
    private TextHolder badge;
    private BadgeStyle badgeStyle;
    private ItemSelectedListener onClickListener;

    protected AbstractBadgeableDrawerItem(int textColorLight, int textColorDark) {
        this.textColorLight = textColorLight;
        this.textColorDark = textColorDark;
    }

    public AbstractBadgeableDrawerItem withName(String name) {
        this.name = new TextHolder(name);
        return this;
    }

    public AbstractBadgeableDrawerItem withName(int nameRes) {
        this.name = new TextHolder(nameRes);
        return this;
    }

    public AbstractBadgeableDrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public AbstractBadgeableDrawerItem withIcon(int iconRes) {
        this.icon = new ImageHolder(iconRes);
        return this;
    }

    public AbstractBadgeableDrawerItem withOnDrawerItemClickListener(ItemSelectedListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public AbstractBadgeableDrawerItem withBadge(String badge) {
        this.badge = new TextHolder(badge);
        return this;
    }

    public AbstractBadgeableDrawerItem withBadgeStyle(BadgeStyle badgeStyle) {
        this.badgeStyle = badgeStyle;
        return this;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }

    @Override
    public ItemSelectedListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * A selected row is tinted and shows its name in the accent color.
     */
    @Override
    public View getView(ViewGroup parent, boolean selected) {
        Context ctx = parent.getContext();
        DimenHolder spacing = new DimenHolder();
        spacing.setDp(16);
        // The padding is 16 dp converted to pixels and is used around the row and on each side of
        // the name. The badge gets half of it on each side, which is 8 dp.
        int padding = spacing.toPixels(ctx);
        int accent = ctx.getColor(R.color.colorAccent);

        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setSelected(selected);
        // Keeps the accent's RGB and sets alpha to 0x33, which is 51 of 255 or about 20% opaque.
        // For example, an accent of 0xFF112233 gives a tint of 0x33112233. An unselected row gets
        // 0, which is fully transparent.
        row.setBackgroundColor(selected ? (accent & 0x00FFFFFF) | 0x33000000 : 0);

        ImageView iconView = new ImageView(ctx);
        // With no icon set, null is passed in place of a drawable.
        ImageHolder.applyImage(icon == null ? null : ctx.getDrawable(icon.getIconRes()), 0, null, 0, false, iconView);
        row.addView(iconView);

        TextView nameView = new TextView(ctx);
        TextHolder.applyText(name, nameView);
        nameView.setTextColor(selected ? accent : ViewUtils.getThemeColor(ctx, textColorLight, textColorDark));
        nameView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the name take all the space the icon and badge leave, which
        // pushes the badge to the end of the row.
        row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView badgeView = new TextView(ctx);
        badgeView.setPadding(padding / 2, 0, padding / 2, 0);
        // Styling is skipped when no badge is shown or no style was given.
        if (TextHolder.applyTextOrHide(badge, badgeView) && badgeStyle != null) {
            badgeStyle.style(badgeView);
        }
        row.addView(badgeView);
        return row;
    }
}
