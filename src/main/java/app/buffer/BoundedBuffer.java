/*
 * Keeps only the newest capacity PurchaseItems, dropping from the front whenever added items or a
 * smaller capacity push the count over.
 */
package app.buffer;

import app.data.PurchaseItem;

import java.util.LinkedList;
import java.util.List;

class BoundedBuffer {
    private int capacity;
    private final List<PurchaseItem> items;

    BoundedBuffer(int capacity) {
        this.capacity = capacity;
        items = new LinkedList<>();
    }

    private void removeOldest(int count) {
        for (int index = 0; index < count; index++) {
            items.remove(0);
        }
    }

    private int excessCount() {
        int excess = items.size() - capacity;
        return excess < 0 ? 0 : excess;
    }

    private int trimToCapacity() {
        int excess = excessCount();
        if (excess > 0) {
            removeOldest(excess);
        }
        return excess;
    }

    /**
     * Returns how many items were dropped. Example: with capacity 3 holding 2, adding 4 gives 6,
     * so the first 3 are removed and 3 is returned. Capacity is expected to be zero or more.
     */
    int addAndTrim(List<PurchaseItem> list) {
        items.addAll(list);
        return trimToCapacity();
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    List<PurchaseItem> getItems() {
        return items;
    }

    void setCapacity(int capacity) {
        this.capacity = capacity;
        trimToCapacity();
    }
}
