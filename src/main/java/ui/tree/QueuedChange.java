package ui.tree;

import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * A Swing tree event held back until the current batch of changes ends.
 */
final class QueuedChange {
    /** The held back event. */
    final TreeModelEvent    event;

    /** 0 removed, 1 inserted, 2 changed. */
    private final byte      kind;

    QueuedChange(TreeModelEvent event, byte kind) {
        this.event  = event;
        this.kind   = kind;
    }

    /**
     * Reports the event to the given TreeModelListeners as what it is.
     * @param listeners TreeModelListeners.
     */
    void fire(List listeners) {
        Object[] l = listeners.toArray();
        for (int i = 0; i < l.length; i++) {
            TreeModelListener listener = (TreeModelListener) l[i];
            if (kind == 0) {
                listener.treeNodesRemoved(event);
            } else if (kind == 1) {
                listener.treeNodesInserted(event);
            } else {
                listener.treeNodesChanged(event);
            }
        }
    }
}
