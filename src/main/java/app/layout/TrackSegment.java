package app.layout;

import app.geom.ListRectangles;
import app.geom.Point2;
import app.graph.Edge;
import app.graph.ListCursor;
import app.graph.ObjectList;

import java.awt.geom.Rectangle2D;

/**
 * A route point of an edge (source, bend or target) and the route piece from it to the next
 * point.
 */
public class TrackSegment extends SweepEvent {
    final Edge edge;
    final Point2 point;
    int index;
    final byte kind;

    /**
     * The block holding the point.
     */
    public LayoutBlock block;

    /**
     * Y where the piece crosses a block boundary; unset is -Double.MAX_VALUE.
     */
    public double value = -Double.MAX_VALUE;

    /**
     * Corridor track of the crossing.
     */
    public int track;

    /**
     * @param index position of the point in the edge's points (source, bends, target)
     * @param kind  0 source, 1 bend, 2 target
     */
    public TrackSegment(Edge edge, Point2 point, int index, byte kind) {
        super(point.x);
        this.edge = edge;
        this.point = point;
        this.index = index;
        this.kind = kind;
    }

    public static Edge edgeOf(TrackSegment s) {
        return s.edge;
    }

    public static Point2 pointOf(TrackSegment s) {
        return s.point;
    }

    public static byte kindOf(TrackSegment s) {
        return s.kind;
    }

    public static int indexOf(TrackSegment s) {
        return s.index;
    }

    public static void setIndex(TrackSegment s, int index) {
        s.index = index;
    }

    public double getEnd() {
        return x;
    }

    /**
     * Puts the point into the block, which grows over it, and opens or closes the pieces to the previous and the next
     * point: a piece is active from its left end to its right end.
     */
    public void accept(ObjectList left,
                       ObjectList active,
                       LayoutBlock snake,
                       TrackSegment[][] allSegments,
                       LayoutBlock[] startSnake) {
        block = snake;
        ListRectangles.union(snake.bounds, new Rectangle2D.Double(x, point.y, 0, 0), snake.bounds);
        TrackSegment[] segments = allSegments[edge.index()];
        if (index > 0) {
            pass(segments[index - 1], left, active);
        }
        if (index < segments.length - 1) {
            pass(this, left, active);
        }
    }

    private static void pass(TrackSegment piece, ObjectList left, ObjectList active) {
        if (!left.toList().contains(piece)) {
            left.add(piece);
            active.add(piece);
            return;
        }
        for (ListCursor c = active.head(); c != null; c = c.next()) {
            if (c.get() == piece) {
                active.remove(c);
                return;
            }
        }
    }
}
