package app.layout;

import app.graph.ObjectList;
import app.graph.TreeNode;

import java.awt.geom.Rectangle2D;
import app.geom.ListRectangles;

/**
 * Start or end of a node's x range.
 */
public class XCoordinate extends SweepEvent {
    final TreeNode node;
    public final boolean start;

    public XCoordinate(TreeNode node, double x, boolean start) {
        super(x);
        this.node = node;
        this.start = start;
    }

    public double getEnd() {
        if (!start) {
            return x;
        }
        NodeBounds b = ((LayoutContext) node.getGroup()).boundsOf(node);
        return b.getX() + b.getWidth();
    }

    /**
     * At its start the node goes to the current block, which grows over the node's bounds.
     */
    public void accept(ObjectList left,
                       ObjectList active,
                       LayoutBlock snake,
                       TrackSegment[][] allSegments,
                       LayoutBlock[] startSnake) {
        if (start) {
            NodeBounds b = ((LayoutContext) node.getGroup()).boundsOf(node);
            startSnake[node.index()] = snake;
            snake.nodes.add(node);
            ListRectangles.union(snake.bounds, new Rectangle2D.Double(
                    b.getX(), b.getY(), b.getWidth(), b.getHeight()), snake.bounds);
        }
    }
}
