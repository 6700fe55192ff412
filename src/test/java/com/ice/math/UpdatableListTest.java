/*
 * Checks how UpdatableList decides membership. Added items stay pending until update, which keeps
 * only items that are active and not removed. It unregisters removed items, drops inactive ones
 * without unregistering them, and updates each kept item once.
 */
package com.ice.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdatableListTest {

    static class Item implements Updatable {
        int updates;
        boolean active = true;
        boolean removed;
        boolean unregistered;

        public void update(float frameTime) { updates++; }
        public boolean isActive() { return active; }
        public void unregister() { unregistered = true; }
        public boolean isRemoved() { return removed; }
    }

    @Test
    public void pendingItemsJoinOnUpdateAndRemovedOnesLeaveUnregistered() {
        UpdatableList<Item> list = new UpdatableList<>();
        Item kept = list.addItem(new Item());
        Item removed = list.addItem(new Item());
        Item inactive = list.addItem(new Item());
        // Zero because all three additions are still pending.
        assertEquals(0, list.size());

        removed.removed = true;
        inactive.active = false;
        list.update(1f);

        assertEquals(1, list.size());
        assertEquals(kept, list.getItems().get(0));
        assertTrue(removed.unregistered);
        // The inactive item leaves the list without being unregistered.
        assertEquals(false, inactive.unregistered);
        assertEquals(1, kept.updates);
    }
}
