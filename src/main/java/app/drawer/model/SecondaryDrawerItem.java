/*
 * Uses the platform's secondary text colors, for light and dark themes, as the name color of
 * unselected rows.
 */
package app.drawer.model;

/**
 * A lesser entry of the drawer, its name in the secondary text color.
 */
public class SecondaryDrawerItem extends AbstractBadgeableDrawerItem {
    public SecondaryDrawerItem() {
        super(android.R.color.secondary_text_light, android.R.color.secondary_text_dark);
    }
}
