/*
 * Searches the builder's adapter in order. The first match wins, so with duplicate identifiers the
 * lower position is returned.
 */
package app.drawer;

public class PositionLookup {

    /**
     * @return the position of the drawer item with this identifier, -1 if none has it
     */
    public static int getPositionByIdentifier(DrawerBuilder drawer, long identifier) {
        for (int i = 0; i < drawer.adapter.getCount(); i++) {
            if (drawer.adapter.getItem(i).getIdentifier() == identifier) {
                return i;
            }
        }
        return -1;
    }
}
