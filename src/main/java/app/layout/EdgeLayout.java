package app.layout;

import app.geom.Point2;
import app.graph.ObjectList;

/**
 * Layout of an edge in a {@link LayoutContext}: its bend points and its port offsets relative to
 * the centres of its nodes.
 */
public class EdgeLayout {
    ObjectList bends = new ObjectList();
    Point2 sourceOffset = Point2.ORIGIN;
    Point2 targetOffset = Point2.ORIGIN;

    /**
     * Return the number of bend points.
     */
    public int pointCount() {
        return bends.size();
    }
}
