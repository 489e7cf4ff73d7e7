/*
 * Walks every node and edge of a LayoutContext and rewrites its geometry with the transform chosen
 * by mode. Node bounds are changed in place, while bend lists and port offsets are replaced by new
 * points. Because attach and release both run turn, calling them in that order restores the
 * original drawing.
 */
package app.layout;

import app.geom.Point2;
import app.graph.EdgeCollection;
import app.graph.Edge;
import app.graph.ListCursor;
import app.graph.NodeIterator;
import app.graph.ObjectList;

/**
 * Turns a whole drawing by an involution, so attaching and releasing are the same step: mode 1
 * mirrors x, mode 2 swaps x and y.
 */
public class EdgeLane {
    private final byte mode;

    public EdgeLane(byte mode) {
        this.mode = mode;
    }

    public void attach(LayoutContext ctx) {
        turn(ctx);
    }

    public void release(LayoutContext ctx) {
        turn(ctx);
    }

    private void turn(LayoutContext ctx) {
        for (NodeIterator it = ctx.nodeIterator(); it.ok(); it.next()) {
            NodeBounds b = ctx.boundsOf(it.node());
            if (mode == 1) {
                // The new x is the negated old right edge: x 10 with width 40 becomes -50,
                // covering -50 to -10.
                b.x = 0 - b.x - b.width;
            } else {
                // Every mode other than 1 takes this branch.
                double x = b.x;
                double w = b.width;
                b.x = b.y;
                b.y = x;
                b.width = b.height;
                b.height = w;
            }
        }
        for (EdgeCollection ec = ctx.edgeCursor(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            ObjectList bends = new ObjectList();
            for (ListCursor c = ctx.bendPoints(e).head(); c != null; c = c.next()) {
                bends.add(turn((Point2) c.get()));
            }
            ctx.setBendPoints(e, bends);
            ctx.setSourceOffset(e, turn(ctx.getSourceOffset(e)));
            ctx.setTargetOffset(e, turn(ctx.getTargetOffset(e)));
        }
    }

    private Point2 turn(Point2 p) {
        // Offsets are relative to node centres, which move by the same rule, so ports stay at the
        // same place on their node.
        return mode == 1 ? new Point2(0 - p.x, p.y) : new Point2(p.y, p.x);
    }
}
