/*
 * Walks a tree node's edges and hands edges to a SelectionTracker until the tracker has pending
 * work or the edges run out.
 */
package app.magnifier;

final class NodeIterator implements RowCursor {
    private final app.graph.EdgeCollection source;
    private final SelectionTracker tracker;
    
    NodeIterator(SelectionTracker tracker, app.graph.TreeNode node) {
        this.tracker = tracker;
        source = node.edges();
        source.toFirst();
    }

    public boolean advance() {
        boolean enabled = Flags.enabled;
        // An edge is passed to select when its source node is not marked visited or the edge
        // itself is selected. The result is true only once the cursor has passed the last edge.
        while(source.ok()) {
            if(enabled) return !tracker.pending.isEmpty();
            if(tracker.pending.isEmpty()) {
                app.graph.Edge edge = source.current();
                if(!tracker.visited.get(edge.source().index()) || edge.isSelected()) tracker.select(edge);
                source.next();
            } else break;
        }
        return !source.ok();
    }
}
