/*
 * Static factories wrapping a collection in a cursor over its own copy, so later changes to that
 * collection do not reach the cursor.
 */
package app.layout;

import java.util.Collection;

import app.graph.EdgeCollection;
import app.graph.NodeIterator;

/**
 * Cursors over collections of nodes and edges.
 */
public final class Cursors {
    public static NodeIterator nodes(Collection nodes) {
        return new NodeIterator(nodes);
    }

    public static EdgeCollection edges(Collection edges) {
        return new EdgeCollection(edges);
    }
}
