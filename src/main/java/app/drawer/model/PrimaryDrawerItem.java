/*
 * Uses the platform's primary text colors, for light and dark themes, as the name color of
 * unselected rows.
 */
package app.drawer.model;

/**
 * A main entry of the drawer, its name in the primary text color.
 */
public class PrimaryDrawerItem extends AbstractBadgeableDrawerItem {
    public PrimaryDrawerItem() {
        super(android.R.color.primary_text_light, android.R.color.primary_text_dark);
    }
}
