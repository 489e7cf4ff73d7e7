/*
 * Stepper that hands list items in order to the tracker's processNode while the tracker's queue is
 * empty, resuming from the saved index on later calls.
 */
package app.magnifier;

import app.graph.TreeNode;
import java.util.ArrayList;

final class ItemStepper implements Stepper {
    private final ArrayList items;
    private final SelectionTracker tracker;
    private int index;

    ItemStepper(final SelectionTracker tracker, final ArrayList items) {
        this.tracker = tracker;
        this.items = items;
    }

    /**
     * Processes items while the tracker's queue is empty; returns whether all items are done.
     */
    @Override
    public boolean advance() {
        final boolean controlFlag = Flags.controlFlag;
        final int size = this.items.size();
        int result;
        while (true) {
            if (index < size) {
                // A non-empty queue stops processing at once and leaves the current item for a
                // later call.
                result = tracker.queue.isEmpty() ? 1 : 0;
                if (controlFlag) {
                    break;
                }
                if (result != 0) {
                    final TreeNode current = (TreeNode) this.items.get(index);
                    tracker.processNode(current);
                    ++index;
                    if (!controlFlag) {
                        continue;
                    }
                }
            }
            result = index;
            break;
        }
        // With Flags.controlFlag unset this is true exactly when index has reached size; for
        // example, three items with an empty queue throughout end at index 3, and 3 > 2, while an
        // empty list returns true at once because 0 > -1.
        return result > size - 1;
    }
}
